/*
 * Holds AuthenticateRequiredActivity and sends every click, from whichever view, to its
 * onBackPressed.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

/**
 * Title-bar back button: goes through onBackPressed so the screen's own back handling applies.
 */
class AuthBackClickListener implements View.OnClickListener {
    final AuthenticateRequiredActivity activity;

    /**
     * The screen is fixed at construction; the clicked view is never read.
     */
    AuthBackClickListener(AuthenticateRequiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
