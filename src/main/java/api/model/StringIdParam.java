/*
 * Request body whose private string id Gson serializes as "id", exposed through a getter and a
 * setter.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

public class StringIdParam {

    @SerializedName("id")
    private String id;

    public StringIdParam(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
