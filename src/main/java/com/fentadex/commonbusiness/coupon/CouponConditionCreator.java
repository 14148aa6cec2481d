/*
 * Parcelable creator for CouponCondition. createFromParcel reads one condition through its Parcel
 * constructor, and newArray returns an array of the given size filled with nulls.
 */
package com.fentadex.commonbusiness.coupon;

import android.os.Parcel;
import android.os.Parcelable;

final class CouponConditionCreator implements Parcelable.Creator {
    public CouponCondition readCondition(Parcel parcel) {
        return new CouponCondition(parcel);
    }

    public CouponCondition[] createConditionArray(int size) {
        return new CouponCondition[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readCondition(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createConditionArray(i);
    }
}
