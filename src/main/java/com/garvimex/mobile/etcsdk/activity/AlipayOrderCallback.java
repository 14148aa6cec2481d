/*
 * Receives the signed order reply for WalletPaySelect. When its state is "success", it hands the
 * body string to AlipayPayRunnable on a new thread, because PayTask.pay blocks until payment ends.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CommonUtils;
import app.callback.LoadingResponseHandler;

class AlipayOrderCallback extends LoadingResponseHandler {
    final WalletPaySelect owner;

    AlipayOrderCallback(WalletPaySelect walletPaySelect, Activity activity, LinearLayout linearLayout) {
        super(activity, linearLayout);
        this.owner = walletPaySelect;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jSONObject = new JSONObject(response);
            // Any other state is dropped silently. A missing "state" key makes getString throw,
            // and that JSONException is only printed.
            if ("success".equals(jSONObject.getString("state"))) {
                String jsonString = this.owner.getJsonString(jSONObject, "body");
                CommonUtils.logInfo(new StringBuilder(String.valueOf(jsonString)).toString());
                new Thread(new AlipayPayRunnable(this, jsonString)).start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
