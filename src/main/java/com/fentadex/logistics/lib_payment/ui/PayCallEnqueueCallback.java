/*
 * Handles the answer to an order-status call enqueued by PayCallEnqueuer, reporting to that
 * enqueuer's PayEntryActivity and dismissing the progress helper the enqueuer holds.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;

import app.pay.response.PaySuccessResponse;
import app.pay.util.MonitorLogger;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class PayCallEnqueueCallback extends YMMCallBack {
    final PayCallEnqueuer enqueuer;

    PayCallEnqueueCallback(PayCallEnqueuer enqueuer, Context context) {
        super(context);
        this.enqueuer = enqueuer;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        this.handleResult((PaySuccessResponse) response);
    }

    protected void handleResult(PaySuccessResponse result) {
        // Once the activity is finishing, a late response neither updates the screen nor dismisses
        // progress.
        if (!this.enqueuer.activity.isFinishing()) {
            this.enqueuer.activity.onCheckResult(result);
            this.enqueuer.progressHelper.dismiss();
        }

    }

    @Override
    public void onFailure(Call call, Throwable e) {
        // Base failure handling also runs only while the activity is still active.
        if (!this.enqueuer.activity.isFinishing()) {
            super.onFailure(call, e);
            this.enqueuer.progressHelper.dismiss();
        }

        // The error is logged whether or not the activity is finishing.
        MonitorLogger.logOrderError(this.enqueuer.activity.orderInfo, "isPaySuccess", ExceptionHandler.getExceptionMessage(e));
    }
}
