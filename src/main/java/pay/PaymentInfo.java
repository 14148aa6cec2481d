/*
 * Reads a payment response from JSON. The pay number, trade number and order info come from the
 * top level. The remaining fields are filled only when a non-null weixinInfo object is present,
 * and are read from inside it. The getters and setters give plain access to the parsed values
 * afterwards.
 */
package pay;

import org.json.JSONObject;

/**
 * 微信支付信息 非微信信息直接忽略即可
 *
 */

public class PaymentInfo {

    /**
     * Top-level values come from optString, so each is an empty string rather than null when its
     * key is missing.
     */
    String payNumber;
    String tradeNumber;
    String orderInfo;
    /**
     * This field and the ones below stay null when weixinInfo is missing or JSON null; when it is
     * present, any missing key becomes an empty string.
     */
    String partnerId;
    String appId;
    String prepayId;
    String nonceStr;
    String sign;
    String timestamp;
    String packageValue;

    public PaymentInfo(JSONObject object) throws Exception {
        payNumber = object.optString("payNumber");
        tradeNumber = object.optString("tradeNumber");
        orderInfo = object.optString("orderInfo");
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // skips the nested fields.
        if (!object.isNull("weixinInfo")) {
            // The parameter is reassigned, so every read below looks inside the nested object, not
            // at the top level.
            object = object.optJSONObject("weixinInfo");
            partnerId = object.optString("parterid");
            appId = object.optString("appid");
            prepayId = object.optString("prepayid");
            nonceStr = object.optString("noncestr");
            sign = object.optString("sign");
            timestamp = object.optString("timestamp");
            packageValue = object.optString("packageValue");
        }
    }

    public String getPayNumber() {
        return payNumber;
    }

    public void setPayNumber(String payNumber) {
        this.payNumber = payNumber;
    }

    public String getTradeNumber() {
        return tradeNumber;
    }

    public void setTradeNumber(String tradeNumber) {
        this.tradeNumber = tradeNumber;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
