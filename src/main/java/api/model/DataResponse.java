/*
 * Generic response whose JSON "data" field Gson deserializes into type T, alongside BaseResponse
 * fields.
 */
package api.model;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class DataResponse<T> extends BaseResponse {

    @SerializedName("data")
    public T data;

    public T getData() {
        return data;
    }
}
