/*
 * Data set observer that flags the driver info lines as changed and hides the add-line text once
 * the lines adapter holds MAX_FQ_LINES entries, showing it otherwise.
 */
package com.fentadex.logistics.usercenter;

import android.database.DataSetObserver;
import android.view.View;

class ListCountObserver extends DataSetObserver {
    final DriverInfoActivity activity;

    ListCountObserver(DriverInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        activity.linesChanged = true;
        if (activity.linesAdapter.getCount() >= FqLineAdapter.MAX_FQ_LINES) {
            activity.addLineText.setVisibility(View.GONE);
        } else {
            activity.addLineText.setVisibility(View.VISIBLE);
        }
    }
}
