/*
 * Network callback for the contract-confirmation request sent from ConfirmContractActivity.
 * Success and failure only write log lines, while onComplete closes the activity and stores SMS
 * status 3 in AppPreferences.
 */
package com.fentadex.logistics.carrier.ui;

import android.util.Log;

import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;

class ConfirmContractCallBack extends YMMCallBack {
    final ConfirmContractActivity activity;

    ConfirmContractCallBack(ConfirmContractActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        reportSuccess((BaseResponse) response);
    }

    protected void reportSuccess(BaseResponse response) {
        Log.d("ConfirmContractActivity", "report success");
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Log.d("ConfirmContractActivity", "report fail");
    }

    @Override
    protected void onComplete() {
        // The finishing check keeps finish from being called on an activity that is already
        // closing. The preference write below runs either way.
        if (!activity.isFinishing()) {
            activity.finish();
        }
        AppPreferences.setSmsLStatus(3);
    }
}
