/*
 * Acts as a do-nothing callback for share result reports, so neither a server reply nor a network
 * failure has any effect.
 */
package com.fentadex.logistics.restful.share;

import app.model2.ApiResponse;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

/**
 * The outcome of the share result report is ignored.
 */
final class ShareResultCallback implements Callback<ApiResponse> {

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {

    }
}
