/*
 * Handles the pay-channel query response by passing the raw response text to the caller's
 * ResultCallback on success.
 */
package app.etc.request;

import android.app.Activity;
import android.widget.LinearLayout;

import org.json.JSONObject;

import app.callback.LoadingResponseHandler;
import app.callback.ResultCallback;

class PayChannelCallback extends LoadingResponseHandler {
    final EtcApi api;

    PayChannelCallback(EtcApi api, Activity mActivity, LinearLayout layout, ResultCallback callback) {
        super(mActivity, layout);
        this.api = api;
        this.callback = callback;
    }

    private final ResultCallback callback;

    /**
     * The empty override means failure responses reach neither the callback nor the base class's
     * onFailure.
     */
    @Override
    public void onFailure(JSONObject object) {

    }

    @Override
    public void onSuccess(String data) {
        callback.onSuccess(data);
    }

}
