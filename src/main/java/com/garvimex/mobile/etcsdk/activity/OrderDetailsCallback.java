/*
 * Handles the order detail reply for OrderQueryTask. It copies fields of the reply's "body" object
 * into EtcOrderDetailsActivity, fills the views and updates the buttons; success and failure both
 * hide the progress view.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.LoadingResponseHandler;
import app.util.CommonUtils;

/** Reply of the order-detail query: shows the order (number, state, amount, time, card, addressee) and its buttons. */
class OrderDetailsCallback extends LoadingResponseHandler {
    final OrderQueryTask task;

    OrderDetailsCallback(OrderQueryTask task, Activity activity, LinearLayout loadingView) {
        super(activity, loadingView);
        this.task = task;
    }

    @Override
    public void onSuccess(String response) {
        EtcOrderDetailsActivity a = task.activity;
        try {
            JSONObject body = new JSONObject(response).getJSONObject("body");
            // seqNo keeps its current value when the body lacks it; the other fields fall back to
            // empty strings through optString.
            a.seqNo = body.optString("seqNo", a.seqNo);
            a.orderState = body.optString("state");
            a.amount = body.optString("payableAmount");
            a.plateNum = body.optString("plateNum");
            // extraInfo holds the body's cardNo.
            a.extraInfo = body.optString("cardNo");
            a.orderNoView.setText(a.seqNo);
            a.stateView.setText(CommonUtils.translateOrderStatus(a.orderState));
            a.totalMoneyView.setText(a.formatAmount(a.amount));
            a.createTimeView.setText(body.optString("createTime"));
            a.userNameView.setText(body.optString("addressee"));
            a.userPhoneView.setText(body.optString("phone"));
            a.addressView.setText(body.optString("postAddress"));
            a.updateButtonVisibility();
        } catch (JSONException e) {
            // A reply that is not JSON or has no "body" object is only logged and no field
            // changes; the progress view is still hidden below.
            CommonUtils.logInfo(e.toString());
        }
        a.progressView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(JSONObject json) {
        // The progress view is hidden before the base class handles the failure.
        task.activity.progressView.setVisibility(View.GONE);
        super.onFailure(json);
    }
}
