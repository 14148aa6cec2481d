/*
 * Response whose JSON "list" array Gson deserializes into a List of T, left null when absent.
 */
package api.model;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

public class ListResponse<T> extends BaseResponse {

    @SerializedName("list")
    public List<T> list;

    public ListResponse() {
        super();
    }
}
