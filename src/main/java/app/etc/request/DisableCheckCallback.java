/*
 * Handles the disable-service check response by reading the "body" value as a String through
 * DataHelper and passing it to the caller's ResultCallback.
 */
package app.etc.request;

import android.app.Activity;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.LoadingResponseHandler;
import app.callback.ResultCallback;
import app.util.DataHelper;

class DisableCheckCallback extends LoadingResponseHandler {
    final EtcApi api;

    DisableCheckCallback(EtcApi api, Activity mActivity, LinearLayout layout, ResultCallback callback) {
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
        // If data is not a JSON object, the JSONException is printed and the callback is not
        // called.
        try {
            JSONObject root = new JSONObject(data);
            String body = DataHelper.instance.getJsonString(root, "body");
            callback.onSuccess(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
