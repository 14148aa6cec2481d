/*
 * Unwraps the "body" object from a JSON response and hands it to the caller's ResultCallback.
 * Failures are forwarded as the failure object's JSON text.
 */
package app.etc.request;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.LoadingResponseHandler;
import app.callback.ResultCallback;
import app.util.CommonUtils;

class BodyCallback extends LoadingResponseHandler {
    final EtcApi api;

    BodyCallback(EtcApi api, Activity mActivity, LinearLayout layout, ResultCallback resultCallback) {
        super(mActivity, layout);
        this.api = api;
        this.callback = resultCallback;
    }

    private final ResultCallback callback;

    @Override
    public void onSuccess(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // getJSONObject throws if "body" is missing or is not an object (for example
            // {"body":"ok"}). In that case the error is only logged, and the callback receives
            // neither success nor failure.
            JSONObject body = object.getJSONObject("body");
            callback.onSuccess(body);
        } catch (JSONException e) {
            CommonUtils.logInfo(e.toString());
            Log.e("EtcApp", e.getMessage() + ", cause by " + e.getClass());
        }
    }

    @Override
    public void onFailure(JSONObject object) {
        // Passes the failure payload to the caller as compact JSON text.
        callback.onFailure(object.toString());
    }

}
