/*
 * Parcelable creator for ReceiptResp that rebuilds each reply through its protected Parcel
 * constructor.
 */
package com.fentadex.logistics.order.waybill;

import android.os.Parcel;
import android.os.Parcelable;

final class ReceiptRespCreator implements Parcelable.Creator<ReceiptResp> {
    @Override
    public ReceiptResp createFromParcel(Parcel source) {
        return new ReceiptResp(source);
    }

    @Override
    public ReceiptResp[] newArray(int size) {
        return new ReceiptResp[size];
    }
}
