/*
 * Parcelable, Gson-mapped coupon as listed on the coupon page. isUsable is kept as an int, and
 * MyCouponListActivity counts a coupon as usable, and lets it be selected, only when that value is
 * greater than zero. The CouponSummary view maps couponTitle to text, discount to count and
 * couponId to the timestamp.
 */
package com.fentadex.commonbusiness.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠卷 Model
 */
public class CouponModel implements Parcelable, CouponSummary {

    /**
     * Shared creator that rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<CouponModel> CREATOR = new CouponModelCreator();

    @SerializedName("couponId")
    public long couponId;

    @SerializedName("couponTitle")
    public String couponTitle;

    @SerializedName("discount")
    public int discount;

    @SerializedName("shortTitle")
    public String shortTitle;

    @SerializedName("couponStatus")
    public int couponStatus;

    @SerializedName("comment")
    public String comment;

    @SerializedName("beginDatetime")
    public long beginDatetime;

    @SerializedName("endDatetime")
    public long endDatetime;

    @SerializedName("couponStatusDesc")
    public String couponStatusDesc;

    /**
     * Read as a flag: MyCouponListActivity treats any value above zero as usable and 0 or below as
     * not.
     */
    @SerializedName("isUsable")
    public int usable;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field: long, string, int,
        // string, int, string, two longs, string, int. A mismatch shifts every later read.
        dest.writeLong(this.couponId);
        dest.writeString(this.couponTitle);
        dest.writeInt(this.discount);
        dest.writeString(this.shortTitle);
        dest.writeInt(this.couponStatus);
        dest.writeString(this.comment);
        dest.writeLong(this.beginDatetime);
        dest.writeLong(this.endDatetime);
        dest.writeString(this.couponStatusDesc);
        dest.writeInt(this.usable);
    }

    public CouponModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected CouponModel(Parcel in) {
        this.couponId = in.readLong();
        this.couponTitle = in.readString();
        this.discount = in.readInt();
        this.shortTitle = in.readString();
        this.couponStatus = in.readInt();
        this.comment = in.readString();
        this.beginDatetime = in.readLong();
        this.endDatetime = in.readLong();
        this.couponStatusDesc = in.readString();
        this.usable = in.readInt();
    }

    @Override
    public String getText() {
        return couponTitle;
    }

    @Override
    public int getCount() {
        return discount;
    }

    @Override
    public long getTimestamp() {
        // Returns the coupon id rather than one of the date fields.
        return couponId;
    }

}
