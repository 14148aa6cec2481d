/*
 * Parcelable creator for OrderListItem. Its untyped interface methods forward to the typed create
 * and createArray, which rebuild an item through the Parcel constructor or allocate an empty
 * array.
 */
package com.fentadex.commonbusiness.order;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderListItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return create(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public OrderListItem create(Parcel source) {
        return new OrderListItem(source);
    }

    public OrderListItem[] createArray(int size) {
        return new OrderListItem[size];
    }
}
