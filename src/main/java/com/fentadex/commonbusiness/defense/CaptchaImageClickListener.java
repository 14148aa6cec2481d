/*
 * Click listener on the captcha image itself. Tapping it requests a new image from the activity.
 */
package com.fentadex.commonbusiness.defense;

import android.view.View;

class CaptchaImageClickListener implements View.OnClickListener {

    final CAPTCHADlgActivity activity;

    CaptchaImageClickListener(CAPTCHADlgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCaptcha();
    }
}
