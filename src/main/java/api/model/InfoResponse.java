/*
 * Generic response whose JSON "info" field Gson deserializes into type T, plus BaseResponse
 * fields.
 */
package api.model;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class InfoResponse<T> extends BaseResponse {

    @SerializedName("info")
    public T info;

    public T getInfo() {
        return info;
    }
}
