/*
 * Same body as CargoesRequest plus the offset token. Both cursors travel together, with the update
 * time passed through the parent constructor.
 */
package com.fentadex.logistics.network.request;

/**
 * Body of the route cargo search that also answers recommended routes; pages by update time and
 * by the server's offset token ("0" for the first page).
 */
public class CargoesWithRecommendsRequest extends CargoesRequest {
    /**
     * Kept as a string so the server's token goes back exactly as it was received.
     */
    private String offset;

    public CargoesWithRecommendsRequest(int start, int end, int truckType, float truckLength,
                                        long updateTime, String offset) {
        super(start, end, truckType, truckLength, updateTime);
        this.offset = offset;
    }
}
