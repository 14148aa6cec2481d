/*
 * Posts the order's seqNo as JSON to the cancel endpoint, and the response handler is given the
 * owner's loading view. Success shows a toast and closes the detail screen. A failure reply is
 * only logged and the screen stays open, and any exception while building or sending the request
 * is logged.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.util.Log;
import android.view.View;

import org.json.JSONObject;

import app.callback.LoadingResponseHandler;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;
import app.util.CommonUtils;
import app.util.ToastHelper;

/** Confirms "cancel this order" on the order detail: asks the server to cancel it, then closes the detail. */
class CancelOrderListener implements View.OnClickListener {
    final EtcOrderDetailsActivity owner;

    CancelOrderListener(EtcOrderDetailsActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            // The body is built from one key–value pair, seqNo with the owner's order number.
            HttpHelper.postJson(owner, PayJsonBuilder.toJsonObject(new String[][] {{"seqNo", owner.seqNo}}).toString(),
                    ServerUrls.baseUrl + "/app/order/cancel",
                    new LoadingResponseHandler(owner, owner.loadingView) {
                        @Override
                        public void onSuccess(String response) {
                            ToastHelper.getInstance().showCustomToast(owner, "订单取消成功");
                            owner.finish();
                        }

                        @Override
                        public void onFailure(JSONObject json) {
                            Log.i("garvimex", json.toString());
                        }
                    });
        } catch (Exception e) {
            CommonUtils.logInfo(e.toString());
        }
    }
}
