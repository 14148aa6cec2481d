/*
 * Receives the pre-pay response on PayEntryActivity and hands it to the callback that the
 * activity's payManager returns for the response's channel type.
 */
package com.fentadex.logistics.lib_payment.ui;

import android.content.Context;

import app.evrolix.ProgressHelper;
import app.pay.response.PayResultResponse;
import app.pay.util.MonitorLogger;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.network.core.Call;

class PayChannelCallback extends YMMCallBack {
    final PayEntryActivity activity;
    final ProgressHelper progressHelper;

    PayChannelCallback(PayEntryActivity activity, Context context, ProgressHelper progressHelper) {
        super(context);
        this.activity = activity;
        this.progressHelper = progressHelper;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        this.handlePrePayResult((PayResultResponse) response);
    }

    protected void handlePrePayResult(PayResultResponse result) {
        // Progress is dismissed first, so it closes whether or not a result arrived.
        this.progressHelper.dismiss();
        if (result != null) {
            // The handler is chosen by the channel type inside the response, not by the channel
            // the user selected.
            this.activity.payManager.getCallback(result.getPayChannelType()).onPayResult(result);
        } else {
            // A null result only writes a debug log, so the user sees no error message from this
            // path.
            LogUtil.d("PayCenter", "Network Error");
        }

    }

    @Override
    public void onFailure(Call call, Throwable e) {
        this.progressHelper.dismiss();
        super.onFailure(call, e);
        // Failures are logged under "prePayForNative" after progress is dismissed and the base
        // handling has run.
        MonitorLogger.logOrderError(this.activity.orderInfo, "prePayForNative", ExceptionHandler.getExceptionMessage(e));
    }
}
