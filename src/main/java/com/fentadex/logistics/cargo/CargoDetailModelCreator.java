/*
 * Builds CargoDetailModel objects for Android's Parcelable machinery: the untyped createFromParcel
 * and newArray overrides hand off to typed helpers that call the model's Parcel constructor or
 * allocate an array of the requested size.
 */
package com.fentadex.logistics.cargo;

import android.os.Parcel;
import android.os.Parcelable;

final class CargoDetailModelCreator
        implements Parcelable.Creator {

    public CargoDetailModel createModel(Parcel in) {
        return new CargoDetailModel(in);
    }

    public CargoDetailModel[] newModelArray(int size) {
        return new CargoDetailModel[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createModel(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return newModelArray(i);
    }
}
