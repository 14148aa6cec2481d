/*
 * Handles the result of a captcha check. Success hides the keyboard and closes the dialog; failure
 * loads a new image and shows the commit error.
 */
package com.fentadex.commonbusiness.defense;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.InputMethodUtils;
import com.lorvonix.lib.network.core.Call;

class CaptchaVerifyCallback extends YMMCallBack {

    final CAPTCHADlgActivity activity;

    CaptchaVerifyCallback(CAPTCHADlgActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        handleVerifyResponse((BaseResponse) response);
    }

    protected void handleVerifyResponse(BaseResponse response) {
        if (activity.isFinishing()) {
            return;
        }
        // Hides the keyboard before finish so that it does not stay over the screen underneath.
        InputMethodUtils.hide(activity);
        activity.finish();
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        super.onFailure(call, throwable);
        // A failed code makes the shown image useless, so a new one is fetched. requestCaptcha
        // hides the commit error view, so showError must run after it or the error would vanish.
        activity.requestCaptcha();
        activity.showError(throwable.getMessage());
    }
}
