/*
 * A type and amount pair mapped by Gson. It is Parcelable so a list of them can travel in an
 * Intent extra to the coupon list screen, which reads it back and sends it in its request for
 * coupons usable with a payment.
 */
package com.fentadex.logistics.pay.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InsuranceItem implements Parcelable {

    @SerializedName("type")
    public int type;

    @SerializedName("amount")
    public int amount;

    public InsuranceItem(int type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public static final Creator<InsuranceItem> CREATOR = new Creator<InsuranceItem>() {
        @Override
        public InsuranceItem createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }

        @Override
        public InsuranceItem[] newArray(int size) {
            return newInsuranceItemArray(size);
        }

        public InsuranceItem fromParcel(Parcel parcel) {
            return new InsuranceItem(parcel);
        }

        public InsuranceItem[] newInsuranceItemArray(int length) {
            return new InsuranceItem[length];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes type and then amount; the Parcel constructor must read them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(amount);
    }

    /**
     * The no-argument constructor lets Gson build instances; the two-value constructor is for
     * callers.
     */
    public InsuranceItem() {
    }

    protected InsuranceItem(Parcel in) {
        type = in.readInt();
        amount = in.readInt();
    }

}
