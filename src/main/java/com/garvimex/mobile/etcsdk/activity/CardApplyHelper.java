/*
 * A lazily created singleton with two steps: verifyIdentity checks the in-memory session state
 * without a network call, and applyCard posts the JSON to the open-card endpoint and passes the
 * outcome to a StringResultCallback. The context must be an Activity, because it is cast for the
 * HTTP call. The requestQueue parameters are not used.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.content.Context;

import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.lib.exception.HttpException;

import org.json.JSONObject;

import app.callback.LoadingResponseHandler;
import app.callback.StringResultCallback;
import app.net.HttpHelper;
import app.net.ServerUrls;

/** Application for a new ETC card: the signed-in check and the submission of the applicant's data. */
class CardApplyHelper {
    private static CardApplyHelper instance;

    /**
     * synchronized, so two threads cannot create two instances; the context argument is not used.
     */
    static synchronized CardApplyHelper getInstance(Context context) {
        if (instance == null) instance = new CardApplyHelper();
        return instance;
    }

    /** Succeeds when the user is signed in to the ETC server. */
    void verifyIdentity(Context context, Object requestQueue, StringResultCallback callback) {
        // Needs both isOnline and a non-empty token; the token itself is what onSuccess receives.
        if (BaseApplication.isOnline && BaseApplication.sessionToken.length() > 0) {
            callback.onSuccess(BaseApplication.sessionToken);
        } else {
            callback.onFailure("Invalid identity");
        }
    }

    /** Submits the application (JSON); the reply body or the error goes to callback. */
    void applyCard(Context context, Object requestQueue, String json, final StringResultCallback callback) {
        try {
            HttpHelper.postJson((Activity) context, json, ServerUrls.baseUrl + "/etc3rd/openCard",
                    new LoadingResponseHandler((Activity) context, null) {
                        @Override
                        public void onSuccess(String body) {
                            callback.onSuccess(body);
                        }

                        @Override
                        public void onFailure(JSONObject json) {
                            // A failure reply reaches the caller through onSuccess as its JSON
                            // text, so the caller must read the body to tell it from success; only
                            // HTTP errors and thrown exceptions reach onFailure.
                            callback.onSuccess(json.toString());
                        }

                        @Override
                        public void onError(HttpException error, String msg) {
                            callback.onFailure(msg);
                        }
                    });
        } catch (Exception e) {
            // Also catches a ClassCastException when context is not an Activity, passing its
            // toString to onFailure.
            callback.onFailure(e.toString());
        }
    }
}
