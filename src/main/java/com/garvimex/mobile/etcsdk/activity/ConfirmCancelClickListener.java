/*
 * Handles the dialog's confirm button. It posts the order's seqNo as JSON to the server's
 * /app/order/cancel endpoint, and CancelOrderCallback handles the reply using the list screen's
 * loading layout. It then dismisses the dialog.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.view.View;

import com.garvimex.mobile.widget.ConfirmDialog;

import app.etc.model.OrderItem;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;
import app.util.CommonUtils;

	class ConfirmCancelClickListener implements View.OnClickListener {
		final CancelOrderClickListener owner;

		private final OrderItem order;

		private final ConfirmDialog dialog;

		ConfirmCancelClickListener(CancelOrderClickListener owner,
				OrderItem order, ConfirmDialog dialog) {
			this.owner = owner;
			
			this.order = order;
			this.dialog = dialog;
		}

		public void onClick(View v) {
			try {
				HttpHelper.postJson(MyListView.currentActivity, PayJsonBuilder
								.toJsonObject(new String[][] {{"seqNo", order.getSeqNo()}}).toString(),
						new StringBuilder(String.valueOf(ServerUrls.baseUrl))
								.append("/app/order/cancel").toString(),
						new CancelOrderCallback(this, MyListView.currentActivity,
								this.owner.owner.view.loadingLayout));
			} catch (Exception e) {
				CommonUtils.logInfo(e.toString());
				return;
			}
			this.dialog.dismiss();
		}
	}
