/*
 * Parcelable creator that rebuilds GoodsCallLog objects through its Parcel constructor and
 * allocates typed arrays; the framework callbacks just forward to two public helpers.
 */
package com.fentadex.logistics.model;

import android.os.Parcel;
import android.os.Parcelable;

final class GoodsCallLogCreator implements Parcelable.Creator<GoodsCallLog> {
    @Override
    public GoodsCallLog createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public GoodsCallLog[] newArray(int size) {
        return createArray(size);
    }

    public GoodsCallLog fromParcel(Parcel source) {
        return new GoodsCallLog(source);
    }

    public GoodsCallLog[] createArray(int size) {
        return new GoodsCallLog[size];
    }
}
