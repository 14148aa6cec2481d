/*
 * Forwards every click on the bottom bar to ViewOrderFullInfoActivity.payIfOrderLoaded, whatever
 * view was clicked, and keeps nothing but the activity reference.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

/**
 * The bottom bar (labelled as the deposit payment): pays once the order is known.
 */
class ConfirmDeliverListener implements View.OnClickListener {
    final ViewOrderFullInfoActivity activity;

    ConfirmDeliverListener(ViewOrderFullInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The listener does not check the order itself; that choice is left to the activity
        // method.
        activity.payIfOrderLoaded();
    }
}
