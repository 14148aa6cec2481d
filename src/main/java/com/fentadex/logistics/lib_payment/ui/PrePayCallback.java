/*
 * Handles a pre-pay request for AccountPayActivity. Any successful response triggers the
 * activity's onRetry. A failure runs the base handling, logs an order error and shows a fixed
 * failure message.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;

import app.pay.response.PayResultResponse;
import app.pay.util.MonitorLogger;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class PrePayCallback extends YMMCallBack {
    final AccountPayActivity activity;

    PrePayCallback(AccountPayActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        this.handlePrePayResult((PayResultResponse) response);
    }

    protected void handlePrePayResult(PayResultResponse result) {
        // The response is not inspected, though the cast in onSuccessResponse still requires a
        // PayResultResponse.
        this.activity.onRetry();
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        super.onFailure(call, e);
        // The error is logged before onError, so it is recorded even if onError closes the screen.
        MonitorLogger.logOrderError(this.activity.orderInfo, "prePayForNative", ExceptionHandler.getExceptionMessage(e));
        this.activity.onError("支付失败");
    }
}
