/*
 * Gson body for the nearby-count call; the two ints are written under the keys start and end.
 */
package api;

import com.google.gson.annotations.SerializedName;

import app.model2.ApiRequest;

/**
 * Start and end city ids of the route whose nearby cargoes are counted.
 */
public class NearbyCountRequest implements ApiRequest {
    @SerializedName("start")
    private int start;
    @SerializedName("end")
    private int end;

    public NearbyCountRequest(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
