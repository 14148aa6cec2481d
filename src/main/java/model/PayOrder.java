/*
 * Holds one pending payment. Everything is fixed at construction except the amount, which the pay
 * screen can overwrite.
 */
package model;

/**
 * The order the older pay screens work on (PayActivity, PayConfirmActivity): what is paid for
 * (the goods message or quote id), whom it is paid to, and the amount in fen. The screen that
 * opens the pay flow builds it and leaves it in order.OrderManager.
 */
public class PayOrder {
    private final long messageId;
    private final String companyName;
    private final String contact;
    private final String contactNumber;
    private final long fee;
    private final long couponId;
    /**
     * Not final, because setMoney replaces it after construction.
     */
    private long deposit;

    public PayOrder(long messageId, String companyName, String contact, String contactNumber,
                    long fee, long couponId, long deposit) {
        this.messageId = messageId;
        this.companyName = companyName;
        this.contact = contact;
        this.contactNumber = contactNumber;
        this.fee = fee;
        this.couponId = couponId;
        this.deposit = deposit;
    }

    public long getMessageId() {
        return messageId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContact() {
        return contact;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    /**
     * The fee given at construction; setMoney does not change it.
     */
    public long getFee() {
        return fee;
    }

    public long getCouponId() {
        return couponId;
    }

    /** The amount to pay, in fen. */
    public long getDeposit() {
        return deposit;
    }

    /** Sets the amount the driver entered on the pay screen (fen); it is what getDeposit pays. */
    public void setMoney(long money) {
        // Replaces the built amount. For example, built with 5000 then setMoney(8000), getDeposit
        // returns 8000 and fee stays as it was.
        this.deposit = money;
    }
}
