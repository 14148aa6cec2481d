/*
 * Cannot change once built: every field is public and final and is set only by the constructor.
 */
package bean;

/**
 * A payment for an order assigned by a consignor: the order, the consignor, and the deposit to pay
 * (in hundredths of a yuan).
 * Built by ViewOrderInfoActivity and handed to the pay screen through PayService.
 */
public class AssignedPayRequest {

    public final long orderId;
    public final String consignorCompany;
    public final String consignorName;
    public final String consignorPhone;
    public final long fee;
    public final long couponId;
    public final long deposit;

    /**
     * orderId, fee, couponId and deposit are all long, so swapped arguments compile without
     * warning; keep call sites in parameter order. The strings are stored as given, nulls
     * included.
     */
    public AssignedPayRequest(long orderId, String consignorCompany, String consignorName,
                              String consignorPhone, long fee, long couponId, long deposit) {
        this.orderId = orderId;
        this.consignorCompany = consignorCompany;
        this.consignorName = consignorName;
        this.consignorPhone = consignorPhone;
        this.fee = fee;
        this.couponId = couponId;
        this.deposit = deposit;
    }
}
