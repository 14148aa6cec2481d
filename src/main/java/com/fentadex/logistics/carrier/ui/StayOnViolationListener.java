/*
 * Dismisses only the exit dialog; ViewWebViolationActivity keeps running, and the held activity is
 * not touched.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.DialogInterface;

/** "Cancel" in ViewWebViolationActivity's exit question: stays on the page. */
class StayOnViolationListener implements DialogInterface.OnClickListener {
    final ViewWebViolationActivity activity;

    StayOnViolationListener(ViewWebViolationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
