/*
 * Body of the success-tips call. Either block may be null, and PaySuccessResponseHandler binds
 * only the blocks that are present.
 */
package com.fentadex.logistics.pay.http;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import witness.EntranceConfig;

public class PaymentSuccessResponse extends BaseResponse {

    @SerializedName("witnessInfo")
    public EntranceConfig witnessInfo;
    @SerializedName("insuranceInfo")
    public InsuranceDetail insuranceInfo;
}
