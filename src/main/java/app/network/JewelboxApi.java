/*
 * Declares one POST call to the jewelbox service path, with an InfoListRequest as body and an
 * InfoListResponse as the result type. Both fixed headers are sent on every request.
 */
package app.network;

import com.lorvonix.lib.network.core.Call;

import network.InfoListRequest;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface JewelboxApi {

    @Headers({
            "Set-Cookie:1",
            "With-Auth:1"
    })
    @POST("/ymm-info-app/service/jewelbox")
    Call<InfoListResponse> postJewelbox(@Body InfoListRequest request);
}
