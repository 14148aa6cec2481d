/*
 * Reply type of the comment-submit endpoint, adding an integer "points" field to the base
 * response.
 */
package com.fentadex.logistics.comment;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class PointsResponse extends BaseResponse {
    @SerializedName("points")
    public int points;
}
