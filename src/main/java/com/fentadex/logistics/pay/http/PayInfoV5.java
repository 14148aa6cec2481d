/*
 * Payment info for a driver, returned by the pay-info endpoint and passed between components as a
 * Parcelable. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * handle the six fields in the same order and with the same types. PayInfoV5Creator calls that
 * constructor. The annotations on each field come from a mock-data utility and play no part in the
 * parcel layout.
 */
package com.fentadex.logistics.pay.http;

import android.os.Parcel;
import android.os.Parcelable;

import app.model2.ApiRequest;
import com.fentadex.commonbusiness.coupon.CouponCondition;
import com.fentadex.commonbusiness.insurance.InsuranceInfo;
import com.fentadex.logistics.common.utils.datamock.MockInt;
import com.fentadex.logistics.common.utils.datamock.MockList;
import com.fentadex.logistics.common.utils.datamock.MockString;
import com.fentadex.logistics.common.utils.datamock.PickInt;
import com.fentadex.logistics.common.utils.datamock.RandomLong;

import java.util.List;

public class PayInfoV5 implements Parcelable, ApiRequest {
    @PickInt(values = {0, 100000})
    public int balanceAmt;
    @MockInt(value = 0)
    public int fee;
    @RandomLong
    public long updateTime;
    @MockList(count = 0, className = "com.fentadex.commonbusiness.coupon.CouponCondition")
    public List<CouponCondition> couponList;
    @MockString(value = "JFKSDLJFKLSD")
    public String couponInfo;
    @MockList(count = 1, className = "com.fentadex.commonbusiness.insurance.InsuranceInfo")
    public List<InsuranceInfo> insuranceList;

    /**
     * Parcelable entry point; the creator rebuilds instances through the protected Parcel
     * constructor below.
     */
    public static final Creator<PayInfoV5> CREATOR = new PayInfoV5Creator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is balanceAmt, fee, updateTime, couponList, couponInfo, insuranceList. Any
        // change here needs the same change in the Parcel constructor, or later fields are read
        // from the wrong bytes.
        dest.writeInt(this.balanceAmt);
        dest.writeInt(this.fee);
        dest.writeLong(this.updateTime);
        dest.writeTypedList(this.couponList);
        dest.writeString(this.couponInfo);
        dest.writeTypedList(this.insuranceList);
    }

    public PayInfoV5() {
    }

    protected PayInfoV5(Parcel in) {
        this.balanceAmt = in.readInt();
        this.fee = in.readInt();
        this.updateTime = in.readLong();
        // Typed lists are rebuilt with each element type's own CREATOR, matching the
        // writeTypedList calls in writeToParcel.
        this.couponList = in.createTypedArrayList(CouponCondition.CREATOR);
        this.couponInfo = in.readString();
        this.insuranceList = in.createTypedArrayList(InsuranceInfo.CREATOR);
    }

}
