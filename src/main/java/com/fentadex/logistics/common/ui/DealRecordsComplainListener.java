/*
 * Starts ComplainActivity with an explicit intent that carries no extras, so the complaint screen
 * gets no record context from this listener.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.view.View;

/**
 * The title bar's complain button opens the complaint screen.
 */
class DealRecordsComplainListener implements View.OnClickListener {
    final MyDealRecordsListActivity activity;

    DealRecordsComplainListener(MyDealRecordsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ComplainActivity.class));
    }
}
