/*
 * Turns any click on the view it is attached to into the activity's back-press handling, exactly
 * like the system back key.
 */
package com.fentadex.logisitcs.lib.websdk.ui;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final XWWebContentActivity activity;

    BackClickListener(XWWebContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
