/*
 * Parcelable creator for complaint submission requests. The raw interface methods delegate to
 * typed helpers: one rebuilds a request through its Parcel constructor, the other allocates an
 * array of the given size with every slot null.
 */
package com.fentadex.commonbusiness.complain;

import android.os.Parcel;
import android.os.Parcelable;

final class SubmitComplRequestCreator implements Parcelable.Creator {
    public ComplainRequests.SubmitComplRequest readRequest(Parcel parcel) {
        return new ComplainRequests.SubmitComplRequest(parcel);
    }

    public ComplainRequests.SubmitComplRequest[] createRequestArray(int size) {
        return new ComplainRequests.SubmitComplRequest[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRequest(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createRequestArray(i);
    }
}
