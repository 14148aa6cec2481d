/*
 * Base for ETC request handlers: onStart shows the loading view, and onResponse hides it and
 * splits replies by their result value. The overridable hooks chain on from there. Subclasses
 * usually override onSuccess(JSONObject) or onSuccess(String); failures fall back to onError,
 * which passes a non-empty errorMessage to CommonUtils.openPage.
 */
package app.callback;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.garvimex.mobile.lib.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

import app.etc.constants.ParamKeys;
import app.util.CommonUtils;
import http.RequestCallBack;

/**
 * Reply handler of the ETC server requests (HttpHelper.postJson/getJson). Shows the loading view while
 * the request runs and hides it when it ends. A reply whose "result" is "0" (or has no "result") goes to
 * onSuccess(String); any other reply goes to onFailure(JSONObject) with its "errMsg" (or "errMeg") in
 * errorMessage; a transport failure goes to onFailure(HttpException, String).
 */
public abstract class LoadingResponseHandler extends RequestCallBack<String> {

    public Activity activity;
    public LinearLayout loadingView;
    protected String page;
    /**
     * Set by onResponse before onFailure(JSONObject), and by onError(HttpException, String).
     */
    protected String errorMessage;

    public LoadingResponseHandler(Activity activity, LinearLayout loadingView) {
        this(activity, loadingView, null);
    }

    public LoadingResponseHandler(Activity activity, LinearLayout loadingView, String page) {
        this.activity = activity;
        this.loadingView = loadingView;
        this.page = page;
    }

    @Override
    public void onStart() {
        showLoading(true);
    }

    @Override
    public void onResponse(String body) {
        showLoading(false);
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            // A reply that isn't JSON still counts as success; the default onSuccess(String) then
            // fails to parse it, logs, and never calls onSuccess(JSONObject).
            onSuccess(body);
            return;
        }
        String result = json.optString(ParamKeys.RESULT, "0");
        if ("0".equals(result)) {
            onSuccess(body);
        } else {
            // Prefers errMsg, then errMeg, else empty; an empty message makes onError skip the
            // page.
            errorMessage = json.optString("errMsg", json.optString("errMeg", ""));
            onFailure(json);
        }
    }

    public void onSuccess(String body) {
        try {
            // Parses the text again so subclasses get a JSONObject; override this method to keep
            // the raw text instead.
            onSuccess(new JSONObject(body));
        } catch (JSONException e) {
            CommonUtils.logInfo(e.toString());
        }
    }

    public void onSuccess(JSONObject body) {
    }

    public void onFailure(JSONObject json) {
        onError(json);
    }

    public void onError(JSONObject json) {
        if (errorMessage != null && errorMessage.length() > 0 && activity != null) {
            CommonUtils.openPage(activity, errorMessage);
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Hidden here, before the hooks, so an override of onHttpFailure or onError can't leave it
        // showing.
        showLoading(false);
        onHttpFailure(error, msg);
    }

    public void onHttpFailure(HttpException error, String msg) {
        onError(error, msg);
    }

    public void onError(HttpException error, String msg) {
        errorMessage = msg;
        CommonUtils.logInfo("request failed: " + msg);
    }

    private void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
