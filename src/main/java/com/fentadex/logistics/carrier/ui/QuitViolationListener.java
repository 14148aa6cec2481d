/*
 * Dismisses the exit dialog first, then finishes ViewWebViolationActivity; which button was
 * pressed is not checked.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;

/** "Quit" in ViewWebViolationActivity's exit question: leaves the violation query. */
class QuitViolationListener implements DialogInterface.OnClickListener {
    final ViewWebViolationActivity activity;

    QuitViolationListener(ViewWebViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
