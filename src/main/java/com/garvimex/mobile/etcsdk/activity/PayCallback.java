/*
 * Reply handler for the pay-order request: any success body, whatever it contains, calls
 * openNextPage, and any failure calls onPayCancelled in place of the base class's failure
 * handling.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.widget.LinearLayout;

import org.json.JSONObject;

import app.callback.LoadingResponseHandler;

/** Reply of the pay-order request: paid goes on to the next page, otherwise the payment counts as cancelled. */
class PayCallback extends LoadingResponseHandler {
    final WalletPaySelect owner;

    PayCallback(WalletPaySelect owner, Activity activity, LinearLayout loadingView) {
        super(activity, loadingView);
        this.owner = owner;
    }

    @Override
    public void onSuccess(String body) {
        owner.openNextPage();
    }

    @Override
    public void onFailure(JSONObject json) {
        owner.onPayCancelled();
    }
}
