/*
 * Finishes PayActivity on a title-bar back click; the listener holds only the activity it closes.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

/** Title-bar back of PayActivity: closes the screen, no result set. */
class PayBackListener implements View.OnClickListener {
    final PayActivity activity;

    PayBackListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
