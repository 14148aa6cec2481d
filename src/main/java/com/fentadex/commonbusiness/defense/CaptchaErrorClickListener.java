/*
 * Click listener for the captcha error view. A tap asks the activity to fetch a fresh captcha
 * image.
 */
package com.fentadex.commonbusiness.defense;

import android.view.View;

class CaptchaErrorClickListener implements View.OnClickListener {

    final CAPTCHADlgActivity activity;

    CaptchaErrorClickListener(CAPTCHADlgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCaptcha();
    }
}
