/*
 * Parcelable.Creator for AccountListItem: the untyped interface methods delegate to typed helpers
 * that build an item from a Parcel and allocate an AccountListItem array of the requested size.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountListItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createItemArray(size);
    }

    public AccountListItem createItem(Parcel source) {
        return new AccountListItem(source);
    }

    public AccountListItem[] createItemArray(int size) {
        return new AccountListItem[size];
    }
}
