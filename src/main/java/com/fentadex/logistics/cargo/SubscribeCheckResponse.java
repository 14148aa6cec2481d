/*
 * Response of the subscription check endpoint; on top of BaseResponse it adds a flag for showing
 * tips and a message text.
 */
package com.fentadex.logistics.cargo;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class SubscribeCheckResponse extends BaseResponse {

    @SerializedName("showTips")
    public boolean showTips;
    @SerializedName("msg")
    public String msg;
}
