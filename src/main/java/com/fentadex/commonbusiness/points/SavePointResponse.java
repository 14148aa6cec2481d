/*
 * Gson body of a save-points reply, holding optional text to display.
 */
package com.fentadex.commonbusiness.points;

import com.google.gson.annotations.SerializedName;

public class SavePointResponse {
    @SerializedName("pointText")
    public String pointText;
}
