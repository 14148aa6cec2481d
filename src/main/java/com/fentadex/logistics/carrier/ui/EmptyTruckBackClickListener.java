/*
 * Back-button handler for the empty-truck history screen; any click simply finishes
 * EmptyTruckHistoryActivity.
 */
package com.fentadex.logistics.carrier.ui;

import android.view.View;

class EmptyTruckBackClickListener implements View.OnClickListener {
    final EmptyTruckHistoryActivity activity;

    EmptyTruckBackClickListener(EmptyTruckHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
