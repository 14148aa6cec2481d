/*
 * Reply to a waybill note post, which adds a requestId field to the shared base response.
 */
package com.fentadex.logistics.order.waybill;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class PostNoteResponse extends BaseResponse {
    @SerializedName("requestId")
    public String requestId;
}
