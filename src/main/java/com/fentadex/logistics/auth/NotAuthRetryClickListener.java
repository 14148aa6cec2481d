/*
 * Handles the OK button of the not-authenticated retry dialog. It dismisses the dialog and starts
 * VerifyDriverActivity with the auth info's step and driver hint message.
 */
package com.fentadex.logistics.auth;

import android.app.Activity;
import android.view.View;

import com.fentadex.commonbusiness.auth.AuthInfo;
import com.fentadex.logistics.common.ui.widget.AuthAlertDialog;
import com.fentadex.logistics.verify.VerifyDriverActivity;

final class NotAuthRetryClickListener implements View.OnClickListener {
    final AuthAlertDialog dialog;
    final Activity activity;
    final AuthInfo authResult;

    NotAuthRetryClickListener(AuthAlertDialog dialog, Activity activity, AuthInfo authResult) {
        this.dialog = dialog;
        this.activity = activity;
        this.authResult = authResult;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The step and hint come from the auth info passed in when the dialog was built, not from
        // a fresh load.
        activity.startActivity(VerifyDriverActivity.newIntent(authResult.getStep(), authResult
                .getDriverHintMsg()));
    }
}
