/*
 * Gson request body for the suggestion endpoint, carrying the feedback content and a loginFrom
 * value, both set once in the constructor.
 */
package com.fentadex.commonbusiness.usercenter;

import com.google.gson.annotations.SerializedName;

public class SuggestRequest {
    @SerializedName("content")
    public String content;

    @SerializedName("loginFrom")
    public String loginFrom;

    public SuggestRequest(String content, String loginFrom) {
        this.content = content;
        this.loginFrom = loginFrom;
    }
}
