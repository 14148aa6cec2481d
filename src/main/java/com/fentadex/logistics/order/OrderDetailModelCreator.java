/*
 * Parcelable creator for OrderDetailModel that rebuilds one model through its Parcel constructor
 * and allocates arrays of the requested size.
 */
package com.fentadex.logistics.order;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderDetailModelCreator implements Parcelable.Creator<OrderDetailModel> {

  @Override
  public OrderDetailModel createFromParcel(Parcel source) {
    return new OrderDetailModel(source);
  }

  @Override
  public OrderDetailModel[] newArray(int size) {
    return new OrderDetailModel[size];
  }
}
