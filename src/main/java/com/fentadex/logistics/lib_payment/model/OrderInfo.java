/*
 * Describes one payment order: business and trade type, amount, order number and id, order time,
 * display subject, subtitle and image, account id, and two sign strings. @SerializedName fixes
 * each field's JSON key for Gson, and the Parcelable methods with OrderInfoCreator let the object
 * travel between Android components. String fields start as empty strings and orderTime as the
 * moment of construction.
 */
package com.fentadex.logistics.lib_payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class OrderInfo implements Parcelable {
    /**
     * Every key here equals its field name, so a Java rename keeps the JSON key; changing an
     * annotation value changes the key Gson reads and writes.
     */
    @SerializedName("bizType")
    private String bizType = "";
    @SerializedName("tradeType")
    private String tradeType = "";
    @SerializedName("tradeAmount")
    private String tradeAmount = "";
    @SerializedName("orderNo")
    private String orderNo = "";
    /**
     * Defaults to the instant the object is constructed until a setter or deserialization replaces
     * it.
     */
    @SerializedName("orderTime")
    private Date orderTime = new Date();
    @SerializedName("paySubject")
    private String paySubject = "";
    @SerializedName("paySubtitle")
    private String paySubtitle = "";
    @SerializedName("orderImg")
    private String orderImg = "";
    @SerializedName("accountId")
    private String accountId = "";
    @SerializedName("sign")
    private String sign = "";
    @SerializedName("payStatusSign")
    private String payStatusSign = "";
    @SerializedName("orderId")
    private String orderId = "";

    /**
     * Gson uses a no-argument constructor when one exists, so keys absent from the JSON keep the
     * empty-string and current-time defaults.
     */
    public OrderInfo() {
    }

    /**
     * Reads in the same order writeToParcel writes, which is not declaration order: tradeType
     * comes after orderImg. A null String written to the Parcel reads back as null, replacing the
     * empty-string default.
     */
    OrderInfo(Parcel in) {
        bizType = in.readString();
        tradeAmount = in.readString();
        orderNo = in.readString();
        // orderTime travels as a presence flag followed, when set, by epoch milliseconds.
        orderTime = in.readByte() != 0 ? new Date(in.readLong()) : null;
        paySubject = in.readString();
        paySubtitle = in.readString();
        orderImg = in.readString();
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

    public Date getOrderTime() {
        return orderTime;
    }

    public String getPaySubject() {
        return paySubject;
    }

    public String getPaySubtitle() {
        return paySubtitle;
    }

    public String getOrderImg() {
        return orderImg;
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

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public void setPaySubject(String paySubject) {
        this.paySubject = paySubject;
    }

    public void setPaySubtitle(String paySubtitle) {
        this.paySubtitle = paySubtitle;
    }

    public void setOrderImg(String orderImg) {
        this.orderImg = orderImg;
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
        // 0 means nothing in the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizType);
        dest.writeString(tradeAmount);
        dest.writeString(orderNo);
        // orderTime may be null, so a presence flag precedes its epoch milliseconds. The String fields may
        // be null.
        dest.writeByte((byte) (orderTime != null ? 1 : 0));
        // Example: a time of 1500 ms writes byte 1 then long 1500; a null time writes only byte 0,
        // and the reader skips the long.
        if (orderTime != null) {
            dest.writeLong(orderTime.getTime());
        }
        dest.writeString(paySubject);
        dest.writeString(paySubtitle);
        dest.writeString(orderImg);
        dest.writeString(tradeType);
        dest.writeString(accountId);
        dest.writeString(sign);
        dest.writeString(payStatusSign);
        dest.writeString(orderId);
    }

    /**
     * Android looks this field up by name when unparceling, so its name and static modifier must
     * stay.
     */
    public static final Creator<OrderInfo> CREATOR = new OrderInfoCreator();

    /**
     * Separate holder that maps the JSON key "orderImg" to imageUrl; OrderInfo's own orderImg is a
     * plain String field.
     */
    public static class OrderImage {

        @SerializedName("orderImg")
        public String imageUrl;

        public OrderImage() {

        }

        public OrderImage(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
