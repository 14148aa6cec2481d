/*
 * Handles the discount-packet pay response. A successful response's raw text goes to the caller's
 * StringResultCallback, and an HTTP failure is reported to the caller with an empty message.
 */
package app.etc.request;

import android.app.Activity;
import android.widget.LinearLayout;

import com.garvimex.mobile.lib.exception.HttpException;

import app.callback.LoadingResponseHandler;
import app.callback.StringResultCallback;

class PayCallback extends LoadingResponseHandler {
    final EtcApi api;

    PayCallback(EtcApi api, Activity mActivity, LinearLayout layout, StringResultCallback callback) {
        super(mActivity, layout);
        this.api = api;
        this.callback = callback;
    }

    private final StringResultCallback callback;

    @Override
    public void onSuccess(String data) {
        callback.onSuccess(data);
    }

    @Override
    public void onHttpFailure(HttpException e, String str) {
        // super runs first so the base class handles the HTTP failure before the caller's callback
        // is notified.
        super.onHttpFailure(e, str);
        callback.onFailure("");
    }

}
