/*
 * Parcelable.Creator for OrderInfo, written against the raw interface; createFromParcel and
 * newArray delegate to parse and arrayOf, which return typed OrderInfo values.
 */
package com.fentadex.logistics.lib_payment.model;

final class OrderInfoCreator implements android.os.Parcelable.Creator
{
    OrderInfoCreator() {
    }

    public Object createFromParcel(android.os.Parcel parcel) {
        return parse(parcel);
    }

    public OrderInfo parse(android.os.Parcel parcel) {
        return new OrderInfo(parcel);
    }

    public Object[] newArray(int i) {
        return arrayOf(i);
    }

    public OrderInfo[] arrayOf(int i)
    {
        return new OrderInfo[i];
    }
}
