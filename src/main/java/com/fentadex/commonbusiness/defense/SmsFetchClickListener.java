/*
 * Click listener that asks SmsVerifyDlgActivity to request an SMS code. SmsFetchView calls it
 * after starting its countdown.
 */
package com.fentadex.commonbusiness.defense;

import android.view.View;

class SmsFetchClickListener implements View.OnClickListener {

    final SmsVerifyDlgActivity activity;

    SmsFetchClickListener(SmsVerifyDlgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestSmsCode();
    }
}
