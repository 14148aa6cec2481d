/*
 * Holds AvatarAuthRequiredActivity and sends every click, from whichever view, to its
 * onBackPressed.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

/**
 * Title-bar back button: goes through onBackPressed so the screen's own back handling applies.
 */
class AvatarAuthBackClickListener implements View.OnClickListener {
    /**
     * Screen whose back handling a click runs.
     */
    final AvatarAuthRequiredActivity activity;

    AvatarAuthBackClickListener(AvatarAuthRequiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
