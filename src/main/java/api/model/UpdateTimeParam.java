/*
 * Gson request body carrying a single long updateTime value.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

public class UpdateTimeParam {

    @SerializedName("updateTime")
    public long updateTime;

    public UpdateTimeParam(long updateTime) {
        this.updateTime = updateTime;
    }
}
