/*
 * Payment order parsed from JSON and handed on to the payment library. Gson fills the fields by
 * their SerializedName keys. Each string starts empty and orderTime starts at 0, so a key missing
 * from the JSON leaves that default in place. The object moves between components as a Parcelable,
 * and toOrderInfo copies every field into the library's OrderInfo for the cashier.
 */
package com.fentadex.logistics.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.lib_payment.model.OrderInfo;

import java.util.Date;

public class YmmOrderInfo implements Parcelable {
    @SerializedName("bizType")
    private String bizType = "";
    @SerializedName("tradeType")
    private String tradeType = "";
    @SerializedName("tradeAmount")
    private String tradeAmount = "";
    @SerializedName("orderNo")
    private String orderNo = "";
    @SerializedName("paySubject")
    private String paySubject = "";
    @SerializedName("paySubtitle")
    private String paySubtitle = "";
    @SerializedName("orderImage")
    private String orderImage = "";
    @SerializedName("accountId")
    private String accountId = "";
    @SerializedName("sign")
    private String sign = "";
    @SerializedName("payStatusSign")
    private String payStatusSign = "";
    @SerializedName("orderId")
    private String orderId = "";

    @SerializedName("orderTime")
    private long orderTime;

    /**
     * Gson uses this no-argument constructor, which is why the initializers' empty strings survive
     * for missing keys.
     */
    public YmmOrderInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: bizType, tradeAmount,
     * orderNo, orderTime, then paySubject through orderId. This is not declaration order, since
     * tradeType comes after orderImage. A field added or moved must change both methods
     * identically, or every later field is read into the wrong place.
     */
    YmmOrderInfo(Parcel in) {
        bizType = in.readString();
        tradeAmount = in.readString();
        orderNo = in.readString();

        // orderTime is the only non-string field and sits fourth in the parcel.
        orderTime = in.readLong();

        paySubject = in.readString();
        paySubtitle = in.readString();
        orderImage = in.readString();
        tradeType = in.readString();
        accountId = in.readString();
        sign = in.readString();
        payStatusSign = in.readString();
        orderId = in.readString();
    }

    public String getBizType() {
        return bizType;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getPaySubject() {
        return paySubject;
    }

    public String getPaySubtitle() {
        return paySubtitle;
    }

    public String getOrderImage() {
        return orderImage;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setPaySubject(String paySubject) {
        this.paySubject = paySubject;
    }

    public void setPaySubtitle(String paySubtitle) {
        this.paySubtitle = paySubtitle;
    }

    public void setOrderImage(String orderImage) {
        this.orderImage = orderImage;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPayStatusSign() {
        return payStatusSign;
    }

    public void setPayStatusSign(String payStatusSign) {
        this.payStatusSign = payStatusSign;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field.
        dest.writeString(this.bizType);
        dest.writeString(this.tradeAmount);
        dest.writeString(this.orderNo);

        dest.writeLong(orderTime);

        dest.writeString(this.paySubject);
        dest.writeString(this.paySubtitle);
        dest.writeString(this.orderImage);
        dest.writeString(this.tradeType);
        dest.writeString(this.accountId);
        dest.writeString(this.sign);
        dest.writeString(this.payStatusSign);
        dest.writeString(this.orderId);
    }

    public OrderInfo toOrderInfo() {
        // Builds a new OrderInfo on each call; the string fields pass across unchanged and only
        // orderTime is converted.
        OrderInfo info = new OrderInfo();
        info.setBizType(this.bizType);
        info.setTradeAmount(tradeAmount);
        info.setOrderNo(orderNo);
        // orderTime is handed to Date as milliseconds since the epoch, so the default of 0 becomes
        // the epoch itself.
        info.setOrderTime(new Date(this.orderTime));
        info.setPaySubject(paySubject);
        info.setPaySubtitle(paySubtitle);
        info.setOrderImg(orderImage);
        info.setTradeType(tradeType);
        info.setAccountId(accountId);
        info.setSign(sign);
        info.setPayStatusSign(payStatusSign);
        info.setOrderId(orderId);
        return info;
    }

    /**
     * The Parcelable mechanism requires a public static CREATOR; here it is a YmmOrderInfoCreator.
     */
    public static final Creator<YmmOrderInfo> CREATOR = new YmmOrderInfoCreator();

    /**
     * Holder that maps the JSON key orderImg to image. It is separate from the outer class's
     * orderImage field, which uses the key orderImage.
     */
    public static class OrderImageInfo {
        @SerializedName("orderImg")
        public String image;

        public OrderImageInfo() {
        }

        public OrderImageInfo(String image) {
            this.image = image;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
