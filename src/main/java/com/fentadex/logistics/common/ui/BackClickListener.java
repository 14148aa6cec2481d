/*
 * Holds any Activity, not one screen type, and sends each click to its onBackPressed.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.view.View;

/**
 * Title-bar back button: goes through onBackPressed so the screen's own back handling applies.
 */
class BackClickListener implements View.OnClickListener {
    /**
     * Set once; the clicked view is ignored.
     */
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
