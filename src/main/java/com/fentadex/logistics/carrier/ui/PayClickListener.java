/*
 * Forwards every click on PayActivity's pay button to confirmPay, where the amount check and the
 * next screen live.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

/** PayActivity's pay button: checks the amount and goes on to PayConfirmActivity. */
class PayClickListener implements View.OnClickListener {
    final PayActivity activity;

    PayClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmPay();
    }
}
