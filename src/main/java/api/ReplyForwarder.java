/*
 * Package-private bridge from LoadingResponseHandler to ResultCallback, used by the ETC APIs. It
 * overrides all three outcomes, so the base class's JSON parsing on success, its error page and
 * its failure logging are skipped, while showing and hiding the loading view still happens.
 */
package api;

import android.app.Activity;
import android.widget.LinearLayout;

import com.garvimex.mobile.lib.exception.HttpException;

import org.json.JSONObject;

import app.callback.LoadingResponseHandler;
import app.callback.ResultCallback;

/**
 * Hands an ETC server reply to a ResultCallback: the reply text on success, else the error message.
 */
class ReplyForwarder extends LoadingResponseHandler {

    private final ResultCallback callback;

    ReplyForwarder(Activity activity, LinearLayout loadingView, ResultCallback callback) {
        super(activity, loadingView);
        this.callback = callback;
    }

    @Override
    public void onSuccess(String body) {
        callback.onSuccess(body);
    }

    @Override
    public void onFailure(JSONObject json) {
        callback.onFailure(errorMessage);
    }

    @Override
    public void onError(HttpException error, String msg) {
        callback.onFailure(msg);
    }
}
