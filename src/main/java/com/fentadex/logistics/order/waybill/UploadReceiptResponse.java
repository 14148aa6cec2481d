/*
 * Reply to both uploads and deletes of receipt pictures, which adds requestId to the shared base
 * response.
 */
package com.fentadex.logistics.order.waybill;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class UploadReceiptResponse extends BaseResponse {
    @SerializedName("requestId")
    public String requestId;

}
