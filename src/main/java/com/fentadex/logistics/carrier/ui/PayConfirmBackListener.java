/*
 * Finishes PayConfirmActivity on a title-bar back click without calling pay, so no payment request
 * is sent.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

/** Title-bar back of PayConfirmActivity: closes it unpaid, PayActivity stays for another try. */
class PayConfirmBackListener implements View.OnClickListener {
    final PayConfirmActivity activity;

    PayConfirmBackListener(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
