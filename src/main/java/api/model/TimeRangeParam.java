/*
 * Request body bounding a query by before and after values plus a count.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

public class TimeRangeParam {

    @SerializedName("before")
    public long before;

    @SerializedName("after")
    public long after;

    @SerializedName("count")
    public int count;

    public TimeRangeParam(long before, long after, int count){
        this.before = before;
        this.after = after;
        this.count = count;
    }

    /**
     * Leaves all three fields at zero for the caller to set.
     */
    public TimeRangeParam() {
    }
}
