/*
 * Fetches the card info JSON for the order's seqNo from the card SDK off the UI thread. It then
 * hands the reply and the order to PayResultRunnable on the current list activity's UI thread.
 */
package com.garvimex.mobile.etcsdk.activity;

import com.soldavan.cardsdk.AppConfig;

import app.etc.model.OrderItem;

	class PayRequestThread extends Thread {
		final PayClickListener owner;

		private final OrderItem order;

		PayRequestThread(PayClickListener owner, OrderItem order) {
			this.owner = owner;
			
			this.order = order;
		}

		public void run() {
			super.run();
			String str = AppConfig.getInstance().getCardInfoJson(
					this.order.getSeqNo());
			MyListView.currentActivity.runOnUiThread(new PayResultRunnable(this, str,
					this.order));
		}
	}
