/*
 * Flips compenCheck on each click, so two taps return the box to where it started.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

/** The compensation text with its rule link: a tap outside the link ticks or unticks the box. */
class CompenLinkTextClickListener implements View.OnClickListener {
    final PayActivity activity;

    CompenLinkTextClickListener(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.compenCheck.toggle();
    }
}
