/*
 * Network callback for submitting a trade complaint. It runs the base YMMCallBack handling first
 * and hides the activity's progress afterwards, on both response and failure. Success shows a
 * non-cancelable confirmation dialog whose button finishes the trade activity.
 */
package com.fentadex.commonbusiness.complain;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;

class TradeComplainCallBack extends YMMCallBack {
    final ComplainTradeActivity activity;

    TradeComplainCallBack(ComplainTradeActivity complainTradeActivity, Context context) {
        super(context);
        activity = complainTradeActivity;
    }

    @Override
    protected void onSuccessResponse(Object obj) {
        showSuccessDialog((BaseResponse) obj);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Here the base handling runs before the progress is hidden, the reverse order of
        // ComplainUserCallBack.
        super.onResponse(call, response);
        activity.hideProgress();
    }

    protected void showSuccessDialog(BaseResponse baseResponse) {
        // The dialog is shown without checking the activity's state. Its only button closes the
        // trade activity through TradeComplainDialogListener.
        new AlertDialog.Builder(activity.getSelf())
                .setMessage("投诉提交成功")
                .setPositiveButton("确定", new TradeComplainDialogListener(this))
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // Progress is hidden only after the base failure handling has returned.
        super.onFailure(call, th);
        activity.hideProgress();
    }
}
