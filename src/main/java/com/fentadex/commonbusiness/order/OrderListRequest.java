package com.fentadex.commonbusiness.order;

import com.google.gson.annotations.SerializedName;

import api.model.TimeRangeParam;

/**
 * Adds the list type to the fields inherited from TimeRangeParam.
 */
public class OrderListRequest extends TimeRangeParam {

    @SerializedName("type")
    public int type;

}
