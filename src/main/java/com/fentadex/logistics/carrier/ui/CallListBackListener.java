/*
 * Finishes whichever Activity it was built with; it keeps no other state and sets no result.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.view.View;

/**
 * Title-bar back button of the call records screen.
 */
class CallListBackListener implements View.OnClickListener {
    final Activity activity;

    CallListBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
