/*
 * Starts payment for an order of type 10 and ignores other order types. It shows the list screen's
 * loading layout when one exists, then fetches payment data on a PayRequestThread.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

import app.etc.model.OrderItem;

	class PayClickListener implements View.OnClickListener {
		final MyListView.OrderAdapter owner;

		private final OrderItem order;

		PayClickListener(MyListView.OrderAdapter owner, OrderItem order) {
			this.owner = owner;
			
			this.order = order;
		}

		public void onClick(View v) {
			switch (Integer.valueOf(this.order.getType())) {
			case 10:
				if (this.owner.view.loadingLayout != null) {
					this.owner.view.loadingLayout.setVisibility(0);
				}
				new PayRequestThread(this, this.order).start();
			}

		}
	}
