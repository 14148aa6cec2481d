/*
 * Gson request body for MileageApi.getMileage; MileageView fills startPlace and endPlace with its
 * start and end city ids.
 */
package com.fentadex.logistics.cargo.mileage;

import com.google.gson.annotations.SerializedName;

public class MileageRequest {
    @SerializedName("startPlace")
    public int startPlace;

    @SerializedName("endPlace")
    public int endPlace;

    public MileageRequest(int startPlace, int endPlace) {
        this.startPlace = startPlace;
        this.endPlace = endPlace;
    }
}
