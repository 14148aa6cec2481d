/*
 * A coupon entry from the coupon list response, mapped by Gson from the listed JSON keys. It is
 * Parcelable so the coupon list screen can return a chosen coupon inside an Intent, and it
 * implements CouponInfo so a CouponDiv can show it. getAmount maps to discount, which is in cents.
 */
package com.fentadex.logistics.pay.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CouponModel implements Parcelable,CouponInfo {
	
	@SerializedName("couponId")
	public long couponId;
	
	@SerializedName("couponTitle")
	public String title;
	
	@SerializedName("discount")
	public int discount;//优惠金额，单位分
	
	@SerializedName("shortTitle")
	public String shortTitle;
	
	/**
	 * Numeric status from the server; couponStatusDesc holds its display text.
	 */
	@SerializedName("couponStatus")
	public int status;
	
	@SerializedName("comment")
	public String comment;
	
	@SerializedName("beginDatetime")
	public long beginTime;
	
	@SerializedName("endDatetime")
	public long endTime;

	@SerializedName("couponStatusDesc")
	public String statusDesc;

	/**
	 * The coupon list screen counts and allows selection only when this is greater than 0.
	 */
	@SerializedName("isUsable")
	public int usable;//是否可用 0-不可用，1-可用

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is id, title, discount, shortTitle, status, comment, beginTime, endTime,
		// statusDesc, usable; the Parcel constructor must read fields in exactly this order.
		dest.writeLong(couponId);
		dest.writeString(title);
		dest.writeInt(discount);
		dest.writeString(shortTitle);
		dest.writeInt(status);
		dest.writeString(comment);
		dest.writeLong(beginTime);
		dest.writeLong(endTime);
		dest.writeString(statusDesc);
		dest.writeInt(usable);
	}

	/**
	 * The no-argument constructor lets Gson build instances without a Parcel.
	 */
	public CouponModel() {
	}

	protected CouponModel(Parcel in) {
		couponId = in.readLong();
		title = in.readString();
		discount = in.readInt();
		shortTitle = in.readString();
		status = in.readInt();
		comment = in.readString();
		beginTime = in.readLong();
		endTime = in.readLong();
		statusDesc = in.readString();
		usable = in.readInt();
	}

	/**
	 * Android uses CREATOR to rebuild coupons, for example from the EXTRA_COUPON result extra; it
	 * only delegates to the helpers below.
	 */
	public static final Creator<CouponModel> CREATOR = new Creator<CouponModel>() {
		@Override
		public CouponModel createFromParcel(Parcel parcel) {
			return fromParcel(parcel);
		}

		@Override
		public CouponModel[] newArray(int size) {
			return newCouponModelArray(size);
		}

		public CouponModel fromParcel(Parcel parcel) {
			return new CouponModel(parcel);
		}

		public CouponModel[] newCouponModelArray(int length) {
			return new CouponModel[length];
		}
	};

	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * Maps discount to the CouponInfo amount, so CouponDiv shows 1500 as 15.00 off.
	 */
	@Override
	public int getAmount() {
		return discount;
	}

	@Override
	public long getCouponId() {
		return couponId;
	}
}
