/*
 * Receives the result of a captcha image fetch and updates CAPTCHADlgActivity's views. On success
 * it shows the decoded image and hides the error view, and on failure it does the reverse. Both
 * paths re-enable the views that requestCaptcha disabled.
 */
package com.fentadex.commonbusiness.defense;

import android.view.View;

import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.network.core.Call;

class CaptchaImageCallback extends YMMCallBack {

    final CAPTCHADlgActivity activity;

    CaptchaImageCallback(CAPTCHADlgActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object response) {
        handleCaptchaResponse((CaptchaImageResponse) response);
    }

    protected void handleCaptchaResponse(CaptchaImageResponse response) {
        // A dialog that is closing gets no view updates.
        if (activity.isFinishing()) {
            return;
        }
        // The image arrives as Base64 text, and getImageBytes decodes it before the loader draws
        // it.
        ImageLoader.with(activity).load(response.getImageBytes()).into(activity.captchaImage);
        activity.captchaImage.setEnabled(true);
        activity.captchaImage.setVisibility(View.VISIBLE);
        activity.errorCaptchaView.setEnabled(true);
        activity.errorCaptchaView.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // super.onFailure is not called here, so the visible error view is the only feedback.
        if (activity.isFinishing()) {
            return;
        }
        activity.captchaImage.setEnabled(true);
        activity.captchaImage.setVisibility(View.GONE);
        activity.errorCaptchaView.setEnabled(true);
        activity.errorCaptchaView.setVisibility(View.VISIBLE);
    }
}
