/*
 * Gson request body carrying a single long id field.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

public class IdParam {

    @SerializedName("id")
    public long id;

    public IdParam(long id){
        this.id = id;
    }
}
