/*
 * Gson model for one row of a consignor's cargo list. Each field maps to the JSON key of the same
 * name, and getTime exposes updateTime as the item's timestamp.
 */
package com.fentadex.logistics.cargo.consignor;

import com.google.gson.annotations.SerializedName;

import app.list.Timestamped;

public class CargoItem implements Timestamped {
    @SerializedName("messageId")
    public long messageId;
    @SerializedName("cargoName")
    public String cargoName;
    @SerializedName("weight")
    public double weight;
    @SerializedName("capacity")
    public double capacity;
    @SerializedName("updateTime")
    public long updateTime;
    @SerializedName("start")
    public int start;
    @SerializedName("end")
    public int end;
    /**
     * CargoListAdapter divides this by 100 in int arithmetic before display, so 12345 shows as
     * 123.
     */
    @SerializedName("charges")
    public int charges;
    @SerializedName("truckType")
    public int truckType;
    @SerializedName("truckLengthSet")
    public String truckLengthSet;
    @SerializedName("totalCount")
    public int totalCount;

    @Override
    public long getTime() {
        return updateTime;
    }
}
