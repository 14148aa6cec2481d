/*
 * Closes the owning call log screen when the view it is attached to is clicked.
 */
package com.fentadex.logistics.calllog;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CallLogActivity activity;

    BackClickListener(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
