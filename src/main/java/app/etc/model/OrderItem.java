/*
 * An order record filled once by its constructor, apart from card number and plate. Its getters
 * rename the server's amounts for the screens: getAmount and getOrderAmount both give the payable
 * amount, getActualPayment the paid amount and getRedPackageAmount the discount.
 */
package app.etc.model;

import java.io.Serializable;

/**
 * One ETC top-up order as the order list reports it. Amounts are the server's text: payable
 * (the order amount), paid (the actual payment) and the red-packet discount.
 */
public class OrderItem implements Serializable {

    private final String id;
    private final String seqNo;
    private final String state;
    private final String paidAmount;
    private final String payableAmount;
    private final String discountAmount;
    private final String type;
    private final String description;
    private final String userRedPacket;
    private final String createTime;
    /**
     * Not set by the constructor and with no setter, so they read as null after construction.
     */
    private String cardNo;
    private String plateNum;

    /**
     * The arguments follow the field order; paidAmount comes before payableAmount, so swapping
     * them silently swaps the amounts on screen.
     */
    public OrderItem(String id, String seqNo, String state, String paidAmount, String payableAmount,
                     String discountAmount, String type, String description, String userRedPacket,
                     String createTime) {
        this.id = id;
        this.seqNo = seqNo;
        this.state = state;
        this.paidAmount = paidAmount;
        this.payableAmount = payableAmount;
        this.discountAmount = discountAmount;
        this.type = type;
        this.description = description;
        this.userRedPacket = userRedPacket;
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getAmount() {
        // Same value as getOrderAmount.
        return payableAmount;
    }

    public String getOrderAmount() {
        return payableAmount;
    }

    public String getActualPayment() {
        return paidAmount;
    }

    public String getRedPackageAmount() {
        // The discount amount, a separate value from getUserRedPacket's.
        return discountAmount;
    }

    public String getUserRedPacket() {
        return userRedPacket;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getPlateNum() {
        return plateNum;
    }
}
