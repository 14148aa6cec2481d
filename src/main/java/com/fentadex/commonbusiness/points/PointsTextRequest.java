/*
 * The single field goes out under the JSON key eventType, which matches its name.
 */
package com.fentadex.commonbusiness.points;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for the points-text endpoint: which event the text is for.
 */
public class PointsTextRequest {
    @SerializedName("eventType")
    public int eventType;

    public PointsTextRequest(int eventType) {
        this.eventType = eventType;
    }
}
