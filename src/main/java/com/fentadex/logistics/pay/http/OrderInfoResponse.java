/*
 * Response body of the place-order and assign-to-pay calls, carrying the order info under the info
 * key.
 */
package com.fentadex.logistics.pay.http;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.pay.YmmOrderInfo;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class OrderInfoResponse extends BaseResponse {

    @SerializedName("info")
    public YmmOrderInfo info;

}
