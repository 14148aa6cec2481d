/*
 * Handles the ETC card query response by passing the raw response text unchanged to the caller's
 * StringResultCallback. Failure handling is left to LoadingResponseHandler.
 */
package app.etc.request;

import android.app.Activity;
import android.widget.LinearLayout;

import app.callback.LoadingResponseHandler;
import app.callback.StringResultCallback;

class QueryCallback extends LoadingResponseHandler {
    final EtcApi api;

    QueryCallback(EtcApi api, Activity mActivity, LinearLayout layout, StringResultCallback callback) {
        super(mActivity, layout);
        this.api = api;
        this.callback = callback;
    }

    private final StringResultCallback callback;

    @Override
    public void onSuccess(String data) {
        callback.onSuccess(data);
    }

}
