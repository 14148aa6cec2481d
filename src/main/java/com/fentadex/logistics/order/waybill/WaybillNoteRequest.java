/*
 * The Gson keys differ from some field names (waybillid, lat, lon), so renaming a field leaves the
 * body unchanged, but editing an annotation changes the key the server receives.
 */
package com.fentadex.logistics.order.waybill;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the waybill note: the waybill's new status and where the driver was when it changed.
 */
public class WaybillNoteRequest {

    @SerializedName("waybillid")
    public long waybillId;

    @SerializedName("lat")
    public double latitude;

    @SerializedName("lon")
    public double longitude;

    @SerializedName("address")
    public String address;

    @SerializedName("status")
    public int status;

    /**
     * The coordinates and address are stored as given; the constructor neither checks nor converts
     * them.
     */
    public WaybillNoteRequest(long waybillId, double latitude, double longitude, String address, int status) {
        this.waybillId = waybillId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.status = status;
    }
}
