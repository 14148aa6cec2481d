package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson from the keys named below. There are no setters, so absent keys leave fields
 * null.
 */
public class DispatchRequest {

    @SerializedName("startCity")
    private String startCity;
    @SerializedName("endCity")
    private String endCity;

    @SerializedName("extraMsg")
    private String extraMsg;

    @SerializedName("action")
    private String action;

    public String getStartCity() {
        return startCity;
    }

    public String getEndCity() {
        return endCity;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public String getAction() {
        return action;
    }
}
