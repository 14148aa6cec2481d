package com.fentadex.commonbusiness.order;

import com.google.gson.annotations.SerializedName;

/**
 * The time range (after/before), page size and list type of one order-list page.
 */
public class OrderListRequest {

    @SerializedName("after")
    public long startTime;

    @SerializedName("before")
    public long endTime;

    @SerializedName("count")
    public int pageSize;

    @SerializedName("type")
    public int orderType;

}
