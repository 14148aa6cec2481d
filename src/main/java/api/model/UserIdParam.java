/*
 * Request body that Gson serializes as a single long userId.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

public class UserIdParam {

    @SerializedName("userId")
    public long userId;

    public UserIdParam(long id){
        this.userId = id;
    }
}
