/*
 * Parcelable creator for InsuranceInfo. Its untyped interface methods forward to the typed create
 * and createArray, which rebuild an item from a Parcel or allocate an empty array.
 */
package com.fentadex.commonbusiness.insurance;

import android.os.Parcel;
import android.os.Parcelable;

final class InsuranceInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public InsuranceInfo create(Parcel source) {
        return new InsuranceInfo(source);
    }

    public InsuranceInfo[] createArray(int size) {
        return new InsuranceInfo[size];
    }
}
