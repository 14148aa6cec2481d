/*
 * Gson model for a cargo list reply: the items under "list" plus an overall totalCount, on top of
 * BaseResponse.
 */
package com.fentadex.logistics.cargo.consignor;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

public class CargoListResponse extends BaseResponse {
    @SerializedName("list")
    public List<CargoItem> cargoList;
    @SerializedName("totalCount")
    public int totalCount;
}
