/*
 * Handles the buttons of the login-failure dialog. The positive button closes the login screen.
 * The negative button retries login with the phone and verification code held by verifyHelper.
 * When no network is available, it instead shows NetworkUnavailableDialog with a callback that
 * finishes the activity if settings are requested.
 */
package com.fentadex.logistics.common.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fentadex.logistics.ui.NetworkUnavailableDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.NetworkUtil;

class LoginRetryListener implements DialogInterface.OnClickListener {
    final LoginVerifyActivity activity;

    LoginRetryListener(LoginVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                activity.finish();
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                if(!NetworkUtil.getInstance(activity).isNetworkAvaible()){
                    NetworkUnavailableDialog.create(activity, new NetworkRetryCallback(this));
                } else {
                    activity.login(activity.verifyHelper.getPhone(), activity.verifyHelper.getVerifyCode());
                }
                break;
            // Any other button, such as neutral, does nothing.
            default:
                break;
        }
    }
}
