/*
 * Same toggle as CompenLinkTextClickListener: each click inverts compenCheck's current state.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

/** A tap on the compensation text ticks or unticks the compensation box of PayActivity. */
class CompenTextClickListener implements View.OnClickListener {
    final PayActivity activity;

    CompenTextClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.compenCheck.toggle();
    }
}
