/*
 * Passes the payment SDK's callback on to PayConfirmActivity: the result object alone decides
 * between onPaySuccess and onPayFail, and a failure carries the result's message.
 */
package com.fentadex.logistics.carrier.ui;

import alipay.AliPayHelper;
import alipay.AliPayResult;

/** The Alipay outcome of PayConfirmActivity's order: success closes the flow paid, else failed. */
class AliPayResultListener implements AliPayHelper.AliPayListener {
    final PayConfirmActivity activity;

    AliPayResultListener(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAliPayResult(AliPayResult result) {
        if (result.isSuccess()) {
            activity.onPaySuccess();
        } else {
            activity.onPayFail(result.getMessage());
        }
    }
}
