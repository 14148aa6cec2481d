/*
 * Opens the detail screen for a tapped order row, but only for orders of type 10. The screen is
 * started for a result with request code 10 and carries the order's seqNo. Rows of other types do
 * nothing.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.etc.model.OrderItem;

	class OrderItemClickListener implements AdapterView.OnItemClickListener {
		final MyListView view;

		OrderItemClickListener(MyListView view) {
			this.view = view;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// the list has a header row, so data positions are shifted by one
			OrderItem item = (OrderItem) this.view.orders.get(position - 1);
			switch (Integer.valueOf(item.getType())) {
			case 10:
				Intent intent = new Intent(this.view, EtcOrderDetailsActivity.class);
				intent.addFlags(67108864);
				intent.putExtra("seqNo", item.getSeqNo());
				this.view.startActivityForResult(intent, 10);
			}

		}
	}
