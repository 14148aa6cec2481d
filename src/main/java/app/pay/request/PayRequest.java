/*
 * Gson request body that PaymentApi.submitPay sends for the prepay call, with each field
 * serialized under the JSON name in its annotation. The constructor copies bizType, tradeType,
 * tradeAmount, orderNo, paySubject, accountId, sign and orderId from an OrderInfo. payChannelType
 * is not copied and keeps its empty default until setPayChannelType is called.
 */
package app.pay.request;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.lib_payment.model.OrderInfo;

public class PayRequest {
    /**
     * Every field except orderNo starts as an empty string, so a request built from a null
     * OrderInfo carries "" for those fields and null for orderNo.
     */
    @SerializedName("bizType")
    private String bizType = "";

    @SerializedName("tradeType")
    private String tradeType = "";

    @SerializedName("tradeAmount")
    private String tradeAmount = "";

    @SerializedName("paySubject")
    private String paySubject = "";

    //支付账号ID
    @SerializedName("accountId")
    private String accountId = "";

    @SerializedName("payChannelType")
    private String payChannelType = "";

    @SerializedName("sign")
    private String sign = "";

    @SerializedName("orderId")
    private String orderId = "";

    @SerializedName("orderNo")
    private String orderNo;

    /**
     * With a null OrderInfo all defaults stay in place; otherwise values are copied as given, so a
     * null getter result replaces the empty default.
     */
    public PayRequest(OrderInfo orderInfo) {
        if (orderInfo != null) {
            setBizType(orderInfo.getBizType());
            setTradeType(orderInfo.getTradeType());
            setTradeAmount(orderInfo.getTradeAmount());
            setOrderNo(orderInfo.getOrderNo());
            setPaySubject(orderInfo.getPaySubject());
            setAccountId(orderInfo.getAccountId());
            setSign(orderInfo.getSign());
            // Assigned directly because orderId has no setter; it also has no getter, so only
            // serialization reads it.
            this.orderId = orderInfo.getOrderId();
        }
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPaySubject() {
        return paySubject;
    }

    public void setPaySubject(String paySubject) {
        this.paySubject = paySubject;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPayChannelType() {
        return payChannelType;
    }

    public void setPayChannelType(String payChannelType) {
        this.payChannelType = payChannelType;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
