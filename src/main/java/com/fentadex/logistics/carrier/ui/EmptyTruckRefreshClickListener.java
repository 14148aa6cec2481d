package com.fentadex.logistics.carrier.ui;

import android.view.View;

import com.fentadex.logistics.carrier.ui.fragment.EmptyTruckHistoryFragment;

/**
 * Click handler on the empty-truck history screen. On every press it calls toggleDeleteMode on the
 * fragment it was built with, reading the fragment reference rather than the activity.
 */
class EmptyTruckRefreshClickListener implements View.OnClickListener {
    final EmptyTruckHistoryActivity activity;
    final EmptyTruckHistoryFragment fragment;

    EmptyTruckRefreshClickListener(EmptyTruckHistoryActivity activity, EmptyTruckHistoryFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toggleDeleteMode();
    }
}
