/*
 * Body of a delete request: the waybill id goes through IdParam, and the ids of the pictures to
 * remove go under the key picFileIds.
 */
package com.fentadex.logistics.order.waybill;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import api.model.IdParam;

public class WaybillPicsRequest extends IdParam {

    @SerializedName("picFileIds")
    public List<Long> picFileIds;

    public WaybillPicsRequest(long id, List<Long> picFileIds) {
        super(id);
        this.picFileIds = picFileIds;
    }
}
