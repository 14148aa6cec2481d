/*
 * Gson request body carrying a single integer appId field.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

public class AppIdParam {

    @SerializedName("appId")
    public int appId;

    public AppIdParam(int appId){
        this.appId = appId;
    }
}
