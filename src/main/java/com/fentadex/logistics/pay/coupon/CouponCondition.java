/*
 * Holds a coupon condition read by Gson from the listed JSON keys, and exposes its title, amount
 * and id through CouponInfo so views can show it without knowing the concrete type. It is also
 * Parcelable. writeToParcel and the Parcel constructor must read and write the same fields in the
 * same order.
 */
package com.fentadex.logistics.pay.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CouponCondition implements Parcelable,CouponInfo {

    /**
     * 满减券
     */
    public final static int TYPE_DISCOUNT = 1;

    /**
     * 保险券
     */
    public final static int TYPE_INSURANCE = 3;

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

    @SerializedName("insuranceType")
    public int insuranceType;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getAmount() {
        return amount;
    }

    @Override
    public long getCouponId() {
        return couponId;
    }

    /**
     * This is true only for type 3; TYPE_DISCOUNT is 1 and has no matching check here.
     */
    public boolean isInsuranceType(){
        return type == TYPE_INSURANCE;
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; both overrides just delegate to the
     * helper methods below.
     */
    public static final Creator<CouponCondition> CREATOR = new Creator<CouponCondition>() {
        @Override
        public CouponCondition createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public CouponCondition[] newArray(int size) {
            return newCouponConditionArray(size);
        }

        public CouponCondition fromParcel(Parcel parcel) {
            return new CouponCondition(parcel);
        }

        public CouponCondition[] newCouponConditionArray(int length) {
            return new CouponCondition[length];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is long condition, long couponId, int amount, int type, String title, int
        // insuranceType; the constructor below reads in exactly this order, and changing one side
        // alone shifts every later field.
        dest.writeLong(condition);
        dest.writeLong(couponId);
        dest.writeInt(amount);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeInt(insuranceType);
    }

    /**
     * The no-argument constructor lets Gson and callers build instances without a Parcel.
     */
    public CouponCondition() {
    }

    protected CouponCondition(Parcel in) {
        condition = in.readLong();
        couponId = in.readLong();
        amount = in.readInt();
        type = in.readInt();
        title = in.readString();
        insuranceType = in.readInt();
    }
}
