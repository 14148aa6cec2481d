/*
 * Gson model for the info object of the precise-location reply; RestfulRequests parses into it by
 * the serialized names, and a number the server leaves out reads 0.
 */
package com.fentadex.logistics.common.ui;

import com.google.gson.annotations.SerializedName;

/**
 * The carrier's precise position for an order: coordinates and the address there.
 */
class PreciseLocation {
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("address")
    private String address;

    double getLatitude() {
        return latitude;
    }

    double getLongitude() {
        return longitude;
    }

    String getAddress() {
        return address;
    }
}
