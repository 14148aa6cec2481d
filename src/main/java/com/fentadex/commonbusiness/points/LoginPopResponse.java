/*
 * Gson body of the deprecated login-pop call, holding a single url field.
 */
package com.fentadex.commonbusiness.points;

import com.google.gson.annotations.SerializedName;

public class LoginPopResponse {

    @SerializedName("url")
    public String url;

}
