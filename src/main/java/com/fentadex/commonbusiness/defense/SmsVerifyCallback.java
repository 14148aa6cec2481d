/*
 * Callback for the SMS code request. On success it only checks whether the dialog is finishing and
 * makes no view changes; failures fall through to the base YMMCallBack.
 */
package com.fentadex.commonbusiness.defense;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;

class SmsVerifyCallback extends YMMCallBack {

    final SmsVerifyDlgActivity activity;

    SmsVerifyCallback(SmsVerifyDlgActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        handleSmsResponse((BaseResponse) response);
    }

    protected void handleSmsResponse(BaseResponse response) {
        if (activity.isFinishing()) {
            return;
        }

    }

}
