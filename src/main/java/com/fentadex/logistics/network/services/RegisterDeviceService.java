/*
 * Posts the RegisterDeviceRequest body, a token plus its SDK code, and returns a Call for the
 * caller to run; the reply adds nothing to BaseResponse.
 */
package com.fentadex.logistics.network.services;

import com.fentadex.logistics.network.request.RegisterDeviceRequest;
import com.fentadex.logistics.network.response.RegisterDeviceResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** Registers the device's push token with the server. */
public interface RegisterDeviceService {

    @POST("/logistics/device/register")
    Call<RegisterDeviceResponse> registerDevice(@Body RegisterDeviceRequest request);
}
