/*
 * Holds payment parameters that Gson parses under the listed JSON keys, and turns them into a
 * PayOrder with toPaymentRequest. Every field starts as an empty string, so an absent key leaves
 * "" rather than null.
 */
package com.fentadex.logistics.lib_payment.model;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.PayOrder;

public class WechatPayRequest {
    //合作者身份ID
    @SerializedName("parterid")
    private String partnerId = "";
    //预付款交易ID
    @SerializedName("prepayid")
    private String prepayId = "";
    //随机字符串
    @SerializedName("noncestr")
    private String nonceStr = "";
    //时间戳
    @SerializedName("timestamp")
    private String timestamp = "";
    /**
     * The JSON key matches the field name here; for several fields above, Java names and JSON keys
     * differ, so renaming a field keeps its key.
     */
    @SerializedName("packageValue")
    private String packageValue = "";
    //签名信息
    @SerializedName("sign")
    private String sign = "";
    //扩展字段
    @SerializedName("extData")
    private String extData = "";
    /**
     * Parsed but not passed on by toPaymentRequest.
     */
    @SerializedName("appid")
    private String appId = "";

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Copies six fields into a new PayOrder, mapping timestamp to setTimeStamp; extData and appId
     * are not copied, so a caller that needs them must read them from this object.
     */
    public PayOrder toPaymentRequest() {
        PayOrder payReq = new PayOrder();
        payReq.setPartnerId(partnerId);
        payReq.setTimeStamp(timestamp);
        payReq.setNonceStr(nonceStr);
        payReq.setSign(sign);
        payReq.setPackageValue(packageValue);
        payReq.setPrepayId(prepayId);
        return payReq;
    }
}
