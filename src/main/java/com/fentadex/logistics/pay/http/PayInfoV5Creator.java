/*
 * Rebuilds PayInfoV5 objects from a Parcel for Android's Parcelable mechanism. The untyped
 * interface methods forward to the typed helpers, which call the protected Parcel constructor from
 * the same package.
 */
package com.fentadex.logistics.pay.http;

import android.os.Parcel;

final class PayInfoV5Creator implements android.os.Parcelable.Creator {
    public PayInfoV5 createPayInfo(Parcel source) {
        return new PayInfoV5(source);
    }

    public PayInfoV5[] newPayInfoArray(int size) {
        return new PayInfoV5[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createPayInfo(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newPayInfoArray(i);
    }
}
