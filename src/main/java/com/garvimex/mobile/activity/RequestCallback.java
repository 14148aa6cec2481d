/*
 * Bridges LoadingResponseHandler to a StringResultCallback for OpenCardEtcActivity requests. It
 * passes on the raw response, or the failure's "errMeg" message, and then sets the activity's
 * progressLayout to GONE.
 */
package com.garvimex.mobile.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.LoadingResponseHandler;
import app.callback.StringResultCallback;

/**
 * Wraps a StringResultCallback and hides the activity's progress layout after either outcome.
 */
class RequestCallback extends LoadingResponseHandler {

    final OpenCardEtcActivity activity;
    private final StringResultCallback callback;

    RequestCallback(OpenCardEtcActivity activity, final Activity hostActivity, final LinearLayout progressLayout, final StringResultCallback callback) {
        super(hostActivity, progressLayout);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        // The callback runs before the progress layout is hidden.
        callback.onSuccess(response);
        activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(JSONObject failure) {
        // The base failure handling runs first. If the "errMeg" key is missing, a JSONException
        // skips the callback, but the layout is still hidden.
        super.onFailure(failure);
        try {
            callback.onFailure(failure.getString("errMeg"));
            activity.progressLayout.setVisibility(View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
            activity.progressLayout.setVisibility(View.GONE);
        }
    }
}
