/*
 * Gson fills the two fields from the keys count and showRedDot; a missing key leaves 0 or false.
 */
package api;

import com.google.gson.annotations.SerializedName;

import app.model2.ApiResponse;

/**
 * How many cargoes are near the route, and whether the tab shows its red dot.
 */
public class NearbyCountResponse extends ApiResponse {
    @SerializedName("count")
    private int count;
    @SerializedName("showRedDot")
    private boolean showRedDot;

    public int getCount() {
        return count;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }
}
