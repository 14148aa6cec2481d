/*
 * Declares the single POST endpoint that sends called-cargo ids and returns a list of string ids.
 */
package com.fentadex.logistics.calllog;

import com.lorvonix.lib.network.core.Call;
import api.model.ListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CallLogApi {

    @POST("/logistics/cargo/calledcargostatus")
    Call<ListResponse<String>> postCalledStatus(@Body CalledStatusRequest request);
}
