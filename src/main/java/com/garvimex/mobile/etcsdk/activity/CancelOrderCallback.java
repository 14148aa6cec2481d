/*
 * Handles the server's reply to an order-cancel request. On success it shows a toast and reloads
 * the order list through the adapter's list screen. On failure it only logs the reply.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

import org.json.JSONObject;

import app.callback.LoadingResponseHandler;
import app.util.ToastHelper;

	class CancelOrderCallback extends LoadingResponseHandler {
		final ConfirmCancelClickListener owner;

		CancelOrderCallback(ConfirmCancelClickListener owner, Activity activity,
				LinearLayout linearLayout) {
			super(activity, linearLayout);
			this.owner = owner;
		}

		public void onSuccess(String response) {
			ToastHelper.getInstance().showCustomToast(MyListView.currentActivity, "订单取消成功");
			// Setting page to 1 makes OrderListUpdater clear the old rows before it adds the
			// reloaded ones.
			this.owner.owner.owner.view.page = 1;
			this.owner.owner.owner.view.loadData();
		}

		public void onFailure(JSONObject jSONObject) {
			Log.i("garvimex", jSONObject.toString());
		}
	}
