/*
 * Merges one page of loaded orders into the list screen on the UI thread. For page one it sets the
 * empty view and list visibility by whether the page is empty, then clears the old orders. Every
 * page then appends its items, or sets hasMore false when it got none. It also clears loadingMore,
 * updates itemCount, ends the pull-refresh and refreshes the adapter.
 */
package com.garvimex.mobile.etcsdk.activity;

import java.util.List;

import app.etc.model.OrderItem;

	class OrderListUpdater implements Runnable {
		final OrderListCallback owner;

		private final List<OrderItem> list;

		OrderListUpdater(OrderListCallback owner, List<OrderItem> list) {
			this.owner = owner;
			
			this.list = list;
		}

		public void run() {
			if (this.owner.listener.view.page == 1) {
				if (this.list.size() == 0) {
					this.owner.listener.view.emptyView.setVisibility(0);
					this.owner.listener.view.listView.setVisibility(8);
				} else {
					this.owner.listener.view.listView.setVisibility(0);
					this.owner.listener.view.emptyView.setVisibility(8);
				}
				this.owner.listener.view.orders.clear();
			}
			this.owner.listener.view.loadingMore = false;
			this.owner.listener.view.hasMore = true;
			if (this.list == null || this.list.isEmpty()) {
				this.owner.listener.view.hasMore = false;
			} else {
				this.owner.listener.view.orders.addAll(this.list);
			}
			this.owner.listener.view.itemCount = this.owner.listener.view.orders.size();
			this.owner.listener.view.listView.onRefreshComplete();
			this.owner.listener.view.adapter.notifyDataSetChanged();
		}
	}
