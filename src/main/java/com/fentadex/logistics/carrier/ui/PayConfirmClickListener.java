/*
 * Holds PayConfirmActivity and calls its pay() on every click; each repeated click calls it again.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

/** PayConfirmActivity's pay button: pays through the chosen channel. */
class PayConfirmClickListener implements View.OnClickListener {
    final PayConfirmActivity activity;

    PayConfirmClickListener(PayConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pay();
    }
}
