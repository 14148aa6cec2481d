/*
 * Callback for the form submission. It always hides the loading view first. On a successful body,
 * it sets RESULT_OK and opens the share screen. Otherwise it toasts the server's error message, or
 * the HTTP status message when there is no body. Transport failures go to ExceptionHandler.
 */
package com.fentadex.logistics.verify;

import android.app.Activity;
import android.widget.Toast;

import app.model2.ApiResponse;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

class SubmitCallback implements Callback<ApiResponse> {
    final VerifyDriverActivity activity;

    SubmitCallback(VerifyDriverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
        activity.loadingView.hide();
        ApiResponse result = response.body();
        if (result != null && result.isSuccess()) {
            activity.setResult(Activity.RESULT_OK);
            activity.openShareScreen();
        } else {
            // A missing body falls back to the response's status message, because there is no
            // server error text to show.
            String error = result == null ? response.message() : result.getErrorMsg();
            Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<ApiResponse> call, Throwable t) {
        activity.loadingView.hide();
        ExceptionHandler.create(activity).handle(t);
    }
}
