package app.etc.request;

import android.app.Activity;
import android.widget.LinearLayout;

import app.callback.LoadingResponseHandler;
import app.callback.ResultCallback2;

class QueryCallback extends LoadingResponseHandler {
    final EtcApi api;

    QueryCallback(EtcApi api, Activity mActivity, LinearLayout layout, ResultCallback2 callback) {
        super(mActivity, layout);
        this.api = api;
        this.callback = callback;
    }

    private final ResultCallback2 callback;

    @Override
    public void onSuccess(String data) {
        callback.onSuccess(data);
    }

}
