/*
 * Relays the result of a network call to an AccountPayActivity. A successful response is cast to
 * PaySuccessResponse and passed to the activity's onCheckResult. A failure runs the base failure
 * handling, shows a fixed failure message and logs an order error.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;

import app.pay.response.PaySuccessResponse;
import app.pay.util.MonitorLogger;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class AccountPayCallback extends YMMCallBack {
    final AccountPayActivity activity;

    AccountPayCallback(AccountPayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        // The cast assumes the call returns a PaySuccessResponse; any other response type throws
        // ClassCastException.
        this.handleResult((PaySuccessResponse) response);
    }

    protected void handleResult(PaySuccessResponse result) {
        this.activity.onCheckResult(result);
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        super.onFailure(call, e);
        this.activity.onError("支付失败");
        MonitorLogger.logOrderError(this.activity.orderInfo, "isPaySuccess", ExceptionHandler.getExceptionMessage(e));
    }
}
