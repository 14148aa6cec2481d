/*
 * An account-history row that Gson fills from JSON and that is written to a Parcel so it can move
 * between screens. The Parcel constructor must read the fields in the same order that
 * writeToParcel writes them: description, money, time, itemType, itemId. Adding a field means
 * changing both in step.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One row of the account history. itemType 1 marks a row that opens details (shows the arrow);
 * itemId names the record for that.
 */
public class AccountListItem implements Parcelable {
    /**
     * Raw-typed creator. Its code is in AccountListItemCreator, which rebuilds rows from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new AccountListItemCreator();

    @SerializedName("description")
    private String description;
    @SerializedName("money")
    private String money;
    @SerializedName("time")
    private String time;
    @SerializedName("itemType")
    private int itemType;
    @SerializedName("itemId")
    private String itemId;

    public AccountListItem() {
    }

    protected AccountListItem(Parcel in) {
        description = in.readString();
        money = in.readString();
        time = in.readString();
        itemType = in.readInt();
        itemId = in.readString();
    }

    public String getDescription() {
        return description;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public int getItemType() {
        return itemType;
    }

    public String getItemId() {
        return itemId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(money);
        dest.writeString(time);
        dest.writeInt(itemType);
        dest.writeString(itemId);
    }
}
