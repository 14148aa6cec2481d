/*
 * Handles the OK button of the not-authenticated dialog. It dismisses the dialog and opens
 * VerifyDriverActivity at the step, and with the hint message, held in the auth info.
 */
package com.fentadex.logistics.auth;

import android.app.Activity;
import android.view.View;

import com.fentadex.commonbusiness.auth.AuthInfo;
import com.fentadex.logistics.common.ui.widget.AuthAlertDialog;
import com.fentadex.logistics.verify.VerifyDriverActivity;

final class NotAuthClickListener implements View.OnClickListener {
    final AuthAlertDialog dialog;
    final Activity activity;
    final AuthInfo authResult;

    NotAuthClickListener(AuthAlertDialog dialog, Activity activity, AuthInfo authResult) {
        this.dialog = dialog;
        this.activity = activity;
        this.authResult = authResult;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Uses the auth info captured when the dialog was shown, so the step is the one from the
        // moment of display.
        activity.startActivity(VerifyDriverActivity.newIntent(authResult.getStep(), authResult
                .getDriverHintMsg()));
    }
}
