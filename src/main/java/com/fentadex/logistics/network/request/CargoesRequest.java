/*
 * Request body that is only built through its constructor. Fields are private with no getters, so
 * they are read back only by reflection, and the field names are what such a serializer emits.
 */
package com.fentadex.logistics.network.request;

/**
 * Body of the nearby-cargo search: the route, the truck filter (-1 = any) and the paging cursor,
 * the update time of the last cargo already shown (Long.MAX_VALUE for the first page).
 */
public class CargoesRequest {
    private int start;
    private int end;
    private int truckType;
    private float truckLength;
    private long updateTime;

    /**
     * Fields are never changed after construction; a new page needs a new request.
     */
    public CargoesRequest(int start, int end, int truckType, float truckLength, long updateTime) {
        this.start = start;
        this.end = end;
        this.truckType = truckType;
        this.truckLength = truckLength;
        this.updateTime = updateTime;
    }
}
