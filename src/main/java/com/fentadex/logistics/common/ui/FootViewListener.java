/*
 * Passes LoadableListView's load-more callback to FindGoodsActivity.fetchGoods; the listener keeps
 * no state, so each trigger calls fetchGoods once.
 */
package com.fentadex.logistics.common.ui;

import com.fentadex.logistics.common.ui.widget.LoadableListView;

/** The list's footer brings in more goods on top of the stored ones. */
class FootViewListener implements LoadableListView.OnLoadMoreListener {
    final FindGoodsActivity activity;

    FootViewListener(FindGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.fetchGoods();
    }
}
