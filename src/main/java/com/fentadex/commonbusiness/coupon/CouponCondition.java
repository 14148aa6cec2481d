/*
 * Parcelable coupon rule used when choosing a coupon. condition is the minimum amount, or
 * insurance premium, that CouponHelper.pickBestCoupon compares against, and type separates normal
 * coupons from insurance coupons. The CouponSummary view maps title to text, amount to count and
 * the coupon id to the timestamp.
 */
package com.fentadex.commonbusiness.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CouponCondition implements Parcelable, CouponSummary {


    public static final int NONE = -1;
    /**
     * CouponHelper matches type against these values; an insurance coupon is picked only through
     * an insurance of the same type.
     */
    public static final int TYPE_NORMAL = 1;//普通优惠券
    public static final int TYPE_INSURANCE = 2;//保险优惠券

    /**
     * Shared creator that rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<CouponCondition> CREATOR = new CouponConditionCreator();
    @SerializedName("condition")
    public long condition;

    @SerializedName("cId")
    public long couponId;

    @SerializedName("amount")
    public int amount;

    @SerializedName("type")
    public int type;

    @SerializedName("title")
    public String title;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor exactly: two longs, two ints, then the
        // string. Reordering either side corrupts every field that follows.
        dest.writeLong(this.condition);
        dest.writeLong(this.couponId);
        dest.writeInt(this.amount);
        dest.writeInt(this.type);
        dest.writeString(this.title);
    }

    public CouponCondition() {
    }

    protected CouponCondition(Parcel in) {
        this.condition = in.readLong();
        this.couponId = in.readLong();
        this.amount = in.readInt();
        this.type = in.readInt();
        this.title = in.readString();
    }

    @Override
    public String getText() {
        return title;
    }

    @Override
    public int getCount() {
        return amount;
    }

    @Override
    public long getTimestamp() {
        // getTimestamp returns the coupon id, not a time, so any caller ordering by it orders by
        // id.
        return couponId;
    }
}
