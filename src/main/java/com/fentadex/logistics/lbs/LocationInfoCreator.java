/*
 * Parcelable.Creator for LocationInfo, written against the raw interface; createFromParcel and
 * newArray delegate to parse and arrayOf, which return typed LocationInfo values.
 */
package com.fentadex.logistics.lbs;

final class LocationInfoCreator implements android.os.Parcelable.Creator
{
    LocationInfoCreator() {
    }

    public Object createFromParcel(android.os.Parcel parcel) {
        return parse(parcel);
    }

    public LocationInfo parse(android.os.Parcel parcel) {
        return new LocationInfo(parcel);
    }

    public Object[] newArray(int i) {
        return arrayOf(i);
    }

    public LocationInfo[] arrayOf(int i)
    {
        return new LocationInfo[i];
    }
}
