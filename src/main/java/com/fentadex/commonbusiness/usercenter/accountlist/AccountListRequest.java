/*
 * Gson body for the account list query: three cursor fields echoed from the previous page, the
 * type filter and the page size.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

import com.google.gson.annotations.SerializedName;

public class AccountListRequest {
    @SerializedName("ymmEndId")
    public String ymmEndId;

    @SerializedName("lastItemTime")
    public long lastItemTime;

    @SerializedName("zfEndId")
    public String zfEndId;

    @SerializedName("accountItemType")
    public int accountItemType;

    @SerializedName("count")
    public int count;
}
