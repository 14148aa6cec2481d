package bean;

/**
 * A payment for an order assigned by a consignor: who is paid, for which order.
 * Built by ViewOrderInfoActivity and handed to the pay screen through PayService.
 */
public class AssignedPayRequest {

    public final long orderId;
    public final String consignorCompany;
    public final String consignorName;
    public final String consignorPhone;
    public final long amount;
    public final long couponId;
    public final long payeeId;

    public AssignedPayRequest(long orderId, String consignorCompany, String consignorName,
                              String consignorPhone, long amount, long couponId, long payeeId) {
        this.orderId = orderId;
        this.consignorCompany = consignorCompany;
        this.consignorName = consignorName;
        this.consignorPhone = consignorPhone;
        this.amount = amount;
        this.couponId = couponId;
        this.payeeId = payeeId;
    }
}
