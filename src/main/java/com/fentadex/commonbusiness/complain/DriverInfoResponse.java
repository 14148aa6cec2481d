/*
 * Gson model of a driver lookup result. isPlatformUser arrives as an int, which DriverInfoCallBack
 * treats as true only when it is greater than zero.
 */
package com.fentadex.commonbusiness.complain;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class DriverInfoResponse extends BaseResponse {
    @SerializedName("driverId")
    public long driverId;

    @SerializedName("driverName")
    public String driverName;

    @SerializedName("isPlatformUser")
    public int platformUser;

    @SerializedName("truckNumber")
    public String truckNumber;
}
