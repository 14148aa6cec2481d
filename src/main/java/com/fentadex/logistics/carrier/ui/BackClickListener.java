/*
 * Click handler whose only action is finish() on PaySuccessActivity, so no result is set here.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

/** Title-bar back of PaySuccessActivity: closes it without submitting a freight fee. */
class BackClickListener implements View.OnClickListener {
    final PaySuccessActivity activity;

    BackClickListener(PaySuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
