/*
 * Parcelable creator that rebuilds a CouponModel through its Parcel constructor and allocates
 * typed CouponModel arrays.
 */
package com.fentadex.commonbusiness.coupon;

import android.os.Parcel;
import android.os.Parcelable;

final class CouponModelCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel parcel) {
		return createCouponModel(parcel);
	}

	@Override
	public Object[] newArray(int i) {
		return createCouponModelArray(i);
	}

	public CouponModel createCouponModel(Parcel parcel) {
		return new CouponModel(parcel);
	}

	/**
	 * Returns an array of i null slots for the parcel framework to fill.
	 */
	public CouponModel[] createCouponModelArray(int i) {
		return new CouponModel[i];
	}
}
