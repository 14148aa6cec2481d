/*
 * Request body for a consignor's cargo within a time range. TimeRangeParam carries start, end and
 * limit, and cargoUserId is added under that JSON key.
 */
package com.fentadex.logistics.cargo.consignor;

import com.google.gson.annotations.SerializedName;

import api.model.TimeRangeParam;

public class ConsignorCargoRequest extends TimeRangeParam {
    @SerializedName("cargoUserId")
    public long cargoUserId;

    public ConsignorCargoRequest(long startTime, long endTime, int limit, long cargoUserId) {
        super(startTime, endTime, limit);
        this.cargoUserId = cargoUserId;

    }
}
