/*
 * Rebuilds AutoScrollTextView.SavedState objects from a Parcel and makes typed arrays of them, as
 * the Parcelable creator contract requires.
 */
package com.fentadex.ymm.widget;

import android.os.Parcel;
import android.os.Parcelable;

/** Restores {@link AutoScrollTextView.SavedState} from a parcel. */
class SavedStateCreator implements Parcelable.Creator<AutoScrollTextView.SavedState> {

    @Override
    public AutoScrollTextView.SavedState createFromParcel(Parcel source) {
        return new AutoScrollTextView.SavedState(source);
    }

    @Override
    public AutoScrollTextView.SavedState[] newArray(int size) {
        // The array's elements start as null.
        return new AutoScrollTextView.SavedState[size];
    }
}
