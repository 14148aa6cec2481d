/*
 * Retrofit endpoint that posts a message id and answers with a TelephoneQueryResponse;
 * CallLogManager.sendData runs it synchronously.
 */
package app.calllog;

import com.lorvonix.lib.network.core.Call;

import api.model.IdParam;

import app.telephone.TelephoneQueryResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CallLogApi {
    @POST("/logistics/cargo/gettelsbymessageid")
    @Headers({"Set-Cookie:1", "With-Auth:1"})
    Call<TelephoneQueryResponse> queryTelsByMessageId(@Body IdParam param);
}
