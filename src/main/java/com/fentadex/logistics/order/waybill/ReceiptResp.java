/*
 * Receipt list reply for a waybill, with the list parsed from the key list. As a Parcelable, it
 * can be passed between Android components.
 */
package com.fentadex.logistics.order.waybill;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

public class ReceiptResp extends BaseResponse implements Parcelable {
    @SerializedName("list")
    public List<ReceiptBean> receipts;

    @SerializedName("requestId")
    public String requestId;

    public List<ReceiptBean> getReceipts() {
        return receipts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the list and requestId are written. The Parcel constructor must read them back in
        // this same order.
        dest.writeTypedList(receipts);
        dest.writeString(requestId);
    }

    public ReceiptResp() {
    }

    protected ReceiptResp(Parcel in) {
        receipts = in.createTypedArrayList(ReceiptBean.CREATOR);
        requestId = in.readString();
    }

    public static final Creator<ReceiptResp> CREATOR = new ReceiptRespCreator();
}
