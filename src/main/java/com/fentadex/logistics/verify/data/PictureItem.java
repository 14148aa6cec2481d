/*
 * Describes a picture by type, picUrl, url and picId, read from JSON through Gson field names and
 * passed between Android components as a Parcelable. The parcel constructor reads the fields in
 * the order writeToParcel writes them, and CREATOR exposes that constructor to the platform.
 */
package com.fentadex.logistics.verify.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import common.util.CommonUtils;

public class PictureItem implements Parcelable {

    @SerializedName("picType")
    public int picType;

    /**
     * picUrl and url start as empty strings, not null; the argument constructors overwrite picUrl
     * with whatever they are given, null included.
     */
    @SerializedName("picUrl")
    public String picUrl = "";

    @SerializedName("url")
    public String url = "";

    @SerializedName("picId")
    public long picId;

    public PictureItem() {

    }

    public PictureItem(int picType, String picUrl) {
        this.picType = picType;
        this.picUrl = picUrl;
    }

    public PictureItem(int picType, String picUrl, long picId) {
        this.picType = picType;
        this.picUrl = picUrl;
        this.picId = picId;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PictureItem that = (PictureItem) o;

        // picId takes no part in equality, so two items with the same type, url and picUrl but
        // different ids are equal; hashCode also leaves picId out, which keeps the two consistent.
        if (picType != that.picType) return false;
        if (!CommonUtils.equal(url, that.url)) return false;
        return CommonUtils.equal(picUrl, that.picUrl);
    }

    @Override
    public int hashCode() {
        int result = picType * 7;
        return (picUrl != null ? picUrl.hashCode() : 0) * 13 + result + (url != null ? url.hashCode() : 0) * 17;
    }


    /**
     * The read order must match writeToParcel exactly: int, string, string, long. Reordering
     * either side misreads the parcel.
     */
    protected PictureItem(Parcel in) {
        picType = in.readInt();
        picUrl = in.readString();
        url = in.readString();
        picId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(picType);
        dest.writeString(picUrl);
        dest.writeString(url);
        dest.writeLong(picId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PictureItem> CREATOR = new Creator<PictureItem>() {
        @Override
        public PictureItem createFromParcel(Parcel in) {
            return new PictureItem(in);
        }

        @Override
        public PictureItem[] newArray(int size) {
            return new PictureItem[size];
        }
    };



}
