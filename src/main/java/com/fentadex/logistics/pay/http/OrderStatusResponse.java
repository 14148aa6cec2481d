/*
 * Response body of the order-status query. It holds Gson-mapped numeric type and payment status
 * codes, plus a status message and a display message.
 */
package com.fentadex.logistics.pay.http;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class OrderStatusResponse extends BaseResponse {
    @SerializedName("type")
    public int type;
    @SerializedName("payStatus")
    public int payStatus;
    @SerializedName("statusMsg")
    public String statusMsg;
    @SerializedName("displayMsg")
    public String displayMsg;
}
