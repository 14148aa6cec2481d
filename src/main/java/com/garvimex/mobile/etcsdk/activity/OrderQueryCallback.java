/*
 * Decides where WalletPaySelect goes after the order details query. A body state of "success"
 * moves on to the next page, unless payFlag is 1. Any other state, a payFlag of 1, or a failed
 * request opens the order details for the stored position. The progress layout is hidden after
 * every onSuccess.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DataHelper;
import app.callback.LoadingResponseHandler;

class OrderQueryCallback extends LoadingResponseHandler {
    final OrderQueryRunnable owner;
    private final int position;

    OrderQueryCallback(OrderQueryRunnable runnable, Activity activity, LinearLayout linearLayout, int i) {
        super(activity, linearLayout);
        this.owner = runnable;
        this.position = i;
    }

    @Override
    public void onSuccess(String response) {
        try {
            // A reply without a "body" object throws here, so neither page opens and only the
            // progress layout is hidden.
            JSONObject jsonObject = new JSONObject(response).getJSONObject("body");
            if ("success".equals(DataHelper.instance.getJsonString(jsonObject, "state")) && this
                    .owner.owner.payFlag != 1) {
                this.owner.owner.openNextPage();
            } else {
                this.owner.owner.openOrderDetails(this.position);
            }
        } catch (JSONException e) {
        } finally {
            this.owner.owner.progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(JSONObject jSONObject) {
        this.owner.owner.openOrderDetails(this.position);
    }
}
