/*
 * Gson model for the service fee payload that getServiceFee returns inside InfoResponse: the fee,
 * a visibility flag, display text and compensation details.
 */
package com.fentadex.logistics.cargo;

import com.google.gson.annotations.SerializedName;

public class ServiceFeeInfo {

    @SerializedName("fee")
    public long fee;
    /**
     * The annotation keeps the JSON key as isVisiable; renaming it to match the field would stop
     * the flag from being read.
     */
    @SerializedName("isVisiable")
    public int isVisible;
    @SerializedName("compenRuleUrl")
    public String compenRuleUrl;//赔付规则url
    @SerializedName("normalText")
    public String normalText;
    @SerializedName("compenMoney")
    public int compenMoney;
    @SerializedName("compenRule")
    public String compenRule;
}
