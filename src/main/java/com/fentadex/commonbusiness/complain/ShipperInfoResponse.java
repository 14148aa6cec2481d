/*
 * Gson model of a shipper lookup result. ShipperInfoCallBack reads isPlatformUser as a flag that
 * is set when greater than zero.
 */
package com.fentadex.commonbusiness.complain;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class ShipperInfoResponse extends BaseResponse {
    @SerializedName("companyName")
    public String companyName;

    @SerializedName("isPlatformUser")
    public int platformUser;

    @SerializedName("shipperId")
    public long shipperId;

    @SerializedName("shipperName")
    public String shipperName;
}
