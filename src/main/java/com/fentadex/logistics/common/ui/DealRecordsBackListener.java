/*
 * Single-purpose click listener bound to MyDealRecordsListActivity; it keeps no state and acts the
 * same whatever view is clicked.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

/**
 * Title-bar back button: goes through onBackPressed so the screen's own back handling applies.
 */
class DealRecordsBackListener implements View.OnClickListener {
    final MyDealRecordsListActivity activity;

    DealRecordsBackListener(MyDealRecordsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
