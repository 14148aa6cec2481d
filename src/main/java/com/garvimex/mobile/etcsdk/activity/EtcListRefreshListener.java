/*
 * On pull-to-refresh, resets ETCList to page 1 and re-enables loading more before requesting that
 * page.
 */
package com.garvimex.mobile.etcsdk.activity;

import com.garvimex.mobile.widget.MyListView;

class EtcListRefreshListener implements MyListView.OnRefreshListener {
    final ETCList owner;

    EtcListRefreshListener(ETCList etcList) {
        this.owner = etcList;
    }

    @Override
    public void onRefresh() {
        this.owner.pageIndex = 1;
        this.owner.hasMore = true;
        this.owner.loadNextPage();
    }
}
