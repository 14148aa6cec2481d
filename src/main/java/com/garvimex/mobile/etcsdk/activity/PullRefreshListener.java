/*
 * Pull-to-refresh first drops the screen's loadingLayout reference, then reloads from page one
 * with hasMore reset.
 */
package com.garvimex.mobile.etcsdk.activity;

	class PullRefreshListener implements com.garvimex.mobile.widget.MyListView.OnRefreshListener {
		final MyListView view;

		PullRefreshListener(MyListView view) {
			this.view = view;
		}

		public void onRefresh() {
			this.view.loadingLayout = null;
			this.view.page = 1;
			this.view.hasMore = true;
			this.view.loadData();
		}
	}
