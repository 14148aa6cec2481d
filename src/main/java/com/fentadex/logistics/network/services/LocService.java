/*
 * A single POST that reports the SMS locating consent; its reply is read only as a BaseResponse,
 * with no fields of its own.
 */
package com.fentadex.logistics.network.services;

import com.fentadex.logistics.network.request.NotifySmsLocSuccessRequest;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** Location reports of the driver. */
public interface LocService {

    @POST("/ymm-map-web/location/notifySmsLocSuccess")
    Call<BaseResponse> notifySmsLocSuccess(@Body NotifySmsLocSuccessRequest request);
}
