/*
 * Click handler on the empty-truck report screen that opens EmptyTruckHistoryActivity through an
 * explicit intent.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.Intent;
import android.view.View;

class EmptyTruckHistoryOpenListener implements View.OnClickListener {
    final ReportEmptyTruckActivity activity;

    EmptyTruckHistoryOpenListener(ReportEmptyTruckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Naming the target class means no intent filter is involved. Launching from the activity
        // keeps the new screen in the current task.
        intent.setClass(activity.getBaseContext(), EmptyTruckHistoryActivity.class);
        activity.startActivity(intent);
    }
}
