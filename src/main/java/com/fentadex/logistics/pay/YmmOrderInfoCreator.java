/*
 * Rebuilds YmmOrderInfo objects from a Parcel for Android's Parcelable mechanism. The untyped
 * createFromParcel and newArray forward to the typed helpers.
 */
package com.fentadex.logistics.pay;

import android.os.Parcel;

final class YmmOrderInfoCreator implements android.os.Parcelable.Creator {
    public YmmOrderInfo createOrderInfo(Parcel source) {
        return new YmmOrderInfo(source);
    }

    public YmmOrderInfo[] newOrderInfoArray(int size) {
        return new YmmOrderInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createOrderInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newOrderInfoArray(i);
    }
}
