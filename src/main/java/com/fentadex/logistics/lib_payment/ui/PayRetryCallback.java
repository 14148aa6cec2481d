/*
 * Polls the order's pay status for PayEntryActivity. A paid result goes to onCheckResult; an
 * unpaid result or a failed request schedules another check, passing the same progress helper
 * along.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;

import app.evrolix.ProgressHelper;
import app.pay.response.PaySuccessResponse;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class PayRetryCallback extends YMMCallBack {
    final PayEntryActivity activity;
    final Call call;
    final ProgressHelper progressHelper;

    PayRetryCallback(PayEntryActivity activity, Context context, Call call, ProgressHelper progressHelper) {
        super(context);
        this.activity = activity;
        this.call = call;
        this.progressHelper = progressHelper;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        this.handleResult((PaySuccessResponse) response);
    }

    protected void handleResult(PaySuccessResponse result) {
        // result is dereferenced directly, so a null response body throws here.
        if (result.isPaySuccess()) {
            this.activity.onCheckResult(result);
        } else {
            // not paid yet: check again with a fresh copy of the request
            this.activity.scheduleOrderCheck(this.call.clone(), this.progressHelper);
        }

    }

    @Override
    public void onFailure(Call call, Throwable e) {
        // The failure is not passed to the base class, so no error reaches the user; each failure
        // simply schedules another check with a clone of the failed call.
        this.activity.scheduleOrderCheck(call.clone(), this.progressHelper);
    }
}
