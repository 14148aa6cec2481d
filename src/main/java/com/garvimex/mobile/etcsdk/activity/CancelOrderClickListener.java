/*
 * Opens a cancelable confirmation dialog for one order. The positive button goes to
 * ConfirmCancelClickListener, which posts the cancel request, and the negative button goes to
 * DismissDialogClickListener, which only closes the dialog.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

import com.garvimex.mobile.widget.ConfirmDialog;

import app.etc.model.OrderItem;

	class CancelOrderClickListener implements View.OnClickListener {
		final MyListView.OrderAdapter owner;

		private final OrderItem order;

		CancelOrderClickListener(MyListView.OrderAdapter owner, OrderItem order) {
			this.owner = owner;
			
			this.order = order;
		}

		public void onClick(View v) {
			ConfirmDialog dialog = new ConfirmDialog(this.owner.view);
			dialog.create();
			dialog.setTitle("");
			dialog.setCancelable(true);
			dialog.setMessage("您正在申请取消订单，是否继续？");
			dialog.setPositiveText("");
			dialog.setNegativeText("");

			// Both listeners get the same dialog instance, so either button can dismiss it.
			dialog.setPositiveListener(new ConfirmCancelClickListener(this, this.order, dialog));
			dialog.setNegativeListener(new DismissDialogClickListener(this, dialog));
			dialog.show();
		}
	}
