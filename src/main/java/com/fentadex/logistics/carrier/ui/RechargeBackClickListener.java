/*
 * Back-button handler for the recharge screen that finishes RechargeActivity on every click, with
 * no confirmation step.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

class RechargeBackClickListener implements View.OnClickListener {
    final RechargeActivity activity;

    RechargeBackClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
