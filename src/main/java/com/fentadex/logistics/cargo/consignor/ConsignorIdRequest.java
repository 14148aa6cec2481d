/*
 * Request body that carries only a consignor's id as cargoUserId.
 */
package com.fentadex.logistics.cargo.consignor;

import com.google.gson.annotations.SerializedName;

public class ConsignorIdRequest {
    @SerializedName("cargoUserId")
    public long cargoUserId;

    public ConsignorIdRequest(long cargoUserId) {
        this.cargoUserId = cargoUserId;
    }
}
