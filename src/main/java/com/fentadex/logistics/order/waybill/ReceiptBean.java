/*
 * Receipt picture that is both Parcelable and Serializable. id and url come from JSON under their
 * @SerializedName keys, while state is screen selection state that starts at 1. writeToParcel and
 * the Parcel constructor must keep the same order (long id, then url, then int state), or
 * unparceling mixes the fields up.
 */
package com.fentadex.logistics.order.waybill;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One receipt picture of a waybill, an item of {@link ReceiptResp#receipts}. The state is the
 * receipt screen's selection state: 1 normal, 2 selecting, 3 marked for deletion.
 */
public class ReceiptBean implements Parcelable, Serializable {

    @SerializedName("id")
    public long id;

    @SerializedName("url")
    public String url;

    /**
     * Every new bean starts at 1, including one built from JSON that has no state key.
     */
    private int state = 1;

    public ReceiptBean() {
    }

    protected ReceiptBean(Parcel in) {
        id = in.readLong();
        url = in.readString();
        state = in.readInt();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Returns the same value as getState, as does getType.
     */
    public int getStatus() {
        return state;
    }

    public int getType() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(url);
        dest.writeInt(state);
    }

    public static final Creator<ReceiptBean> CREATOR = new ReceiptBeanCreator();
}
