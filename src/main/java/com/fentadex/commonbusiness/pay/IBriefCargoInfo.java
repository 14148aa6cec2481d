/*
 * Parcelable read-only view of a cargo: its id, its start and end values, and details of its
 * shipper.
 */
package com.fentadex.commonbusiness.pay;

import android.os.Parcelable;

public interface IBriefCargoInfo extends Parcelable {
    long getCargoId();

    int getStart();

    int getEnd();

    String getShipperName();

    String getShipperAvatar();

    boolean isAuth();

    String getShipperTel();
}
