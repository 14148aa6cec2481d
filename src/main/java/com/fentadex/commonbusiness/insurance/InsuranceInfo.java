/*
 * Insurance option with a type, name, description, link and premium that passes between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the fields in the
 * same order, because a Parcel stores no field names. CREATOR rebuilds instances through that
 * constructor. The Mock annotations give sample values.
 */
package com.fentadex.commonbusiness.insurance;

import android.os.Parcel;
import android.os.Parcelable;

import app.model2.ApiRequest;

import com.fentadex.logistics.common.utils.datamock.MockInt;
import com.fentadex.logistics.common.utils.datamock.MockString;

public class InsuranceInfo implements Parcelable, ApiRequest {

    public static final int TYPE_COMPEN = 1;
    public static final int TYPE_DUTY = 3;
    /**
     * {@link #TYPE_COMPEN} {@link #TYPE_DUTY}
     */
    @MockInt(value = 1)
    public int type;

    @MockString(value = "放空保障")
    public String name;

    @MockString(value = "就是放空保障而已")
    public String textDesc;

    @MockString(value = "http://www.baidu.com")
    public String textLink;

    @MockInt(value = 1000)
    public int premium;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.textDesc);
        dest.writeString(this.textLink);
        dest.writeInt(this.premium);
    }

    public InsuranceInfo() {
    }

    /**
     * Reads the fields in exactly the order and types writeToParcel wrote them. A new field must
     * be added at the same position in both methods, or every later field is read wrongly.
     */
    protected InsuranceInfo(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.textDesc = in.readString();
        this.textLink = in.readString();
        this.premium = in.readInt();
    }

    public static final Creator<InsuranceInfo> CREATOR = new InsuranceInfoCreator();
}
