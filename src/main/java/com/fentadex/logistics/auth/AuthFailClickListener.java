/*
 * Click handler for the authentication-failed dialog. It dismisses the dialog and opens
 * VerifyDriverActivity with the step and driver hint message from the auth info.
 */
package com.fentadex.logistics.auth;

import android.app.Activity;
import android.view.View;

import com.fentadex.commonbusiness.auth.AuthInfo;
import com.fentadex.logistics.common.ui.widget.AuthAlertDialog;
import com.fentadex.logistics.verify.VerifyDriverActivity;

final class AuthFailClickListener implements View.OnClickListener {
    final AuthAlertDialog dialog;
    final Activity activity;
    final AuthInfo authResult;

    AuthFailClickListener(AuthAlertDialog dialog, Activity activity, AuthInfo authResult) {
        this.dialog = dialog;
        this.activity = activity;
        this.authResult = authResult;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // Uses the auth info captured when the dialog was built, so the step is the one from that
        // moment.
        activity.startActivity(VerifyDriverActivity.newIntent(authResult.getStep(), authResult
                .getDriverHintMsg()));
    }
}
