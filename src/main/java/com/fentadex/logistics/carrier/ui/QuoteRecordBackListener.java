/*
 * Finishes whatever Activity it was given on a click; the type is plain Activity, so any screen
 * can use it.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.view.View;

/**
 * Title-bar back button of the quote record screen.
 */
class QuoteRecordBackListener implements View.OnClickListener {
    final Activity activity;

    QuoteRecordBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
