/*
 * Back-button handler for the empty-truck report screen; each click finishes
 * ReportEmptyTruckActivity without any confirmation.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

class ReportEmptyTruckBackListener implements View.OnClickListener {
    final ReportEmptyTruckActivity activity;

    ReportEmptyTruckBackListener(ReportEmptyTruckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
