/*
 * Declares, with Retrofit annotations, the POST request that fetches the driver's authentication
 * result. It sends an empty placeholder body with the Set-Cookie and With-Auth headers.
 */
package com.fentadex.logistics.auth;

import com.fentadex.commonbusiness.auth.AuthInfo;
import com.lorvonix.lib.network.core.Call;

import api.model.PlaceholderModel;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface DriverAuthService {
    @POST("/ymm-info-app/authenticate/getDriverAuthenticateResult")
    @Headers({"Set-Cookie:1", "With-Auth:1"})
    Call<AuthInfo> getDriverAuthenticateResult(
            @Body PlaceholderModel model);
}
