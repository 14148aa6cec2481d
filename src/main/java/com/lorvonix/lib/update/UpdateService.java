/*
 * Retrofit interface for the update check: a single POST to the path in Constants, with the
 * request serialised as the body and two fixed headers added to each call.
 */
package com.lorvonix.lib.update;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.update.model.UpdateRequest;
import com.lorvonix.lib.update.model.UpdateResponse;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UpdateService {

    @POST(Constants.API.UPDATE_URL)
    @Headers({"Set-Cookie:0", "With-Auth:0"})
    Call<UpdateResponse> getUpgradeInfo(@Body UpdateRequest updateRequest);

}
