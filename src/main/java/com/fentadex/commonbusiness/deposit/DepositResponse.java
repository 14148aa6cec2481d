/*
 * Gson-mapped server reply with the same deposit fields as DepositInfo, read from the
 * depositStatus, depositHint, depositAmt and standardFee keys.
 */
package com.fentadex.commonbusiness.deposit;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class DepositResponse extends BaseResponse {

    /**
     * 0:未开通； 1：待缴纳； 2：已开通；
     */
    @SerializedName("depositStatus")
    public int status;

    /**
     * 提示
     */
    @SerializedName("depositHint")
    public String hint;

    @SerializedName("depositAmt")
    public long amount;

    @SerializedName("standardFee")
    public long standardFee;


}
