/*
 * Response of getMileage; mileage is a numeric string without unit, to which the callback appends
 * "km".
 */
package com.fentadex.logistics.cargo.mileage;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class MileageResponse extends BaseResponse {
    @SerializedName("mileage")
    public String mileage;
}
