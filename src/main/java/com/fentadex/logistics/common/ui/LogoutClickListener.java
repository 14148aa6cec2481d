/*
 * Dialog button handler on the login verify screen that only exits the app through the application
 * object. The dialog and the button index are not used.
 */
package com.fentadex.logistics.common.ui;

import android.content.DialogInterface;

import com.fentadex.logistics.LogisticsApplication;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final LoginVerifyActivity activity;

    LogoutClickListener(LoginVerifyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogisticsApplication.getInstance().exitApp();
    }
}
