/*
 * ApiResponse carrying a typed payload read from the JSON field named info.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class DataResponse<Obj> extends ApiResponse {

    @SerializedName("info")
    private Obj info;

    public Obj getInfo() {
        return info;
    }
}
