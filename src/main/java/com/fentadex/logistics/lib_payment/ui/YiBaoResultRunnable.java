/*
 * Handles a JS-bridge success callback from the old pay page. It logs the bridge event, then
 * parses the JSON into a PaymentStatus and finishes InstantPayActivity_OLD with that status. The
 * activity is canceled instead when the JSON is empty or cannot be parsed.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.text.TextUtils;

import app.pay.response.PaymentStatus;
import app.pay.util.JsonUtil;
import app.pay.util.MonitorLogger;

class YiBaoResultRunnable implements Runnable {
    final InstantPayActivity_OLD.PayJsInterface owner;
    final String json;

    YiBaoResultRunnable(InstantPayActivity_OLD.PayJsInterface owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        // The event is logged before any checks, so empty and malformed payloads are still
        // recorded.
        MonitorLogger.JsBridgeEvent event = (new MonitorLogger.JsBridgeEvent(1))
                .setParams(this.json)
                .setMethod("ybsuccess")
                .setScenario(MonitorLogger.ACTION_H5_CALL_NATIVE);
        MonitorLogger.logJsBridge(event);
        if (!TextUtils.isEmpty(this.json)) {
            PaymentStatus status = JsonUtil.fromJson(this.json, PaymentStatus.class);
            // JsonUtil returning null is treated as a parse failure and cancels the page.
            if (status == null) {
                MonitorLogger.logOrderError(this.owner.activity.orderInfo, "YiBaoPay", "Json String parse failed");
                this.owner.activity.finishWithCancel();
            } else {
                // A status other than 1 is logged with an empty message but is still passed to
                // finishWithStatus, which decides the outcome.
                if (status.getStatus() != 1) {
                    MonitorLogger.logOrderError(this.owner.activity.orderInfo, "YiBaoPay", "");
                }

                this.owner.activity.finishWithStatus(status);
            }
        } else {
            MonitorLogger.logOrderError(this.owner.activity.orderInfo, "YiBaoPay", "Json String is null");
            this.owner.activity.finishWithCancel();
        }
    }
}
