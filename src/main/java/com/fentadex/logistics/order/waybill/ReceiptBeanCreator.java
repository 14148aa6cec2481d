/*
 * Parcelable creator for ReceiptBean that rebuilds each bean through its Parcel constructor and
 * sizes arrays on request.
 */
package com.fentadex.logistics.order.waybill;

import android.os.Parcel;
import android.os.Parcelable;

final class ReceiptBeanCreator implements Parcelable.Creator<ReceiptBean> {
    @Override
    public ReceiptBean createFromParcel(Parcel source) {
        return new ReceiptBean(source);
    }

    @Override
    public ReceiptBean[] newArray(int size) {
        return new ReceiptBean[size];
    }
}
