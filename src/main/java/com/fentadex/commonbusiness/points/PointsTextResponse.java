/*
 * Gson body of a points-text reply, holding the text to display.
 */
package com.fentadex.commonbusiness.points;

import com.google.gson.annotations.SerializedName;

public class PointsTextResponse {
    @SerializedName("pointText")
    public String pointText;
}
