/*
 * Callback for a BaseResponse call; both outcomes write through listener.activity.appendResult, so
 * the text lands after what is already shown.
 */
package com.fentadex.logistics.common.http.mock;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

/**
 * Appends how the test request ended (status code, or the failure) below the logged traffic.
 */
class StatusNotifier implements Callback<BaseResponse> {
    final RequestClickListener listener;

    StatusNotifier(RequestClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // Example: a 404 with message "Not Found" appends "\nHTTP 404 Not Found\n"; the body is
        // not read.
        listener.activity.appendResult("\nHTTP " + response.code() + " " + response.message() + "\n");
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        // The Throwable's toString gives its class name and message.
        listener.activity.appendResult("\n" + t + "\n");
    }
}
