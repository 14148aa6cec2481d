/*
 * Gson-mapped insurance block of the success response. It holds a title, optional hint lines and
 * the onlyCompen flag that disables the detail link.
 */
package com.fentadex.logistics.pay.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InsuranceDetail {
    @SerializedName("title")
    public String title;
    @SerializedName("hintList")
    public List<String> hintList;
    @SerializedName("onlyCompen")
    public boolean onlyCompen;
}
