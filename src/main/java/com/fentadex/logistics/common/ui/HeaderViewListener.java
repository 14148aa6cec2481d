/*
 * Bridges LoadableListView's pull-to-refresh callback to FindGoodsActivity.loadData, called once
 * per refresh; the listener holds only the activity reference.
 */
package com.fentadex.logistics.common.ui;

import com.fentadex.logistics.common.ui.widget.LoadableListView;

/** Pulling the goods list down reloads it from the server. */
class HeaderViewListener implements LoadableListView.OnRefreshListener {
    final FindGoodsActivity activity;

    HeaderViewListener(FindGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadData();
    }
}
