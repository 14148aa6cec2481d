/*
 * Handles the reply to a paged order-list request for the list screen. onSuccess turns each
 * element of the body array into an OrderItem and hands the list to OrderListUpdater on the UI
 * thread, which merges it into the screen's orders. onError and onFailure change the screen only
 * when page one failed, swapping the visibility of the empty view and the list.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.widget.LinearLayout;

import com.garvimex.mobile.lib.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.LoadingResponseHandler;
import app.etc.model.OrderItem;
import app.util.CommonUtils;

	class OrderListCallback extends LoadingResponseHandler {
		final MyListView.OrderLoader listener;

		OrderListCallback(MyListView.OrderLoader listener, Activity activity,
				LinearLayout linearLayout) {
			super(activity, linearLayout);
			this.listener = listener;
		}

		public void onSuccess(String response) {
			List<OrderItem> arrayList = new ArrayList<OrderItem>();
			// A JSON error partway through the array is only logged, and the items parsed before
			// it are still delivered. A reply with no body array delivers an empty list.
			try {
				JSONArray jSONArray = new JSONObject(response).getJSONArray("body");

				for (int index = 0; index < jSONArray.length(); index++) {
					JSONObject jSONObject = jSONArray.getJSONObject(index);
					arrayList.add(new OrderItem(this.listener.view
							.getJsonString(jSONObject, ""),
							this.listener.view.getJsonString(jSONObject, "seqNo"),
							this.listener.view.getJsonString(jSONObject, "state"),
							this.listener.view.getJsonString(jSONObject, "paidAmount"),
							this.listener.view.getJsonString(jSONObject, "payableAmount"),
							this.listener.view.getJsonString(jSONObject, "discountAmount"),
							this.listener.view.getJsonString(jSONObject, "type"),
							this.listener.view.getJsonString(jSONObject, "description"),
							this.listener.view.getJsonString(jSONObject, "userRedPacket"),
							this.listener.view
									.getJsonString(jSONObject, "createTime")));
				}
			} catch (JSONException e) {
				CommonUtils.logInfo(e.toString());
			}

			// The update is posted to the UI thread because the updater touches views and the
			// screen's shared orders list.
			this.listener.view.runOnUiThread(new OrderListUpdater(this,
					arrayList));
		}

		public void onError(HttpException httpException, String msg) {
			super.onError(httpException, msg);
			// On later pages an error leaves the rows already shown untouched.
			if (this.listener.view.page == 1) {
				this.listener.view.emptyView.setVisibility(0);
				this.listener.view.listView.setVisibility(8);
			}
		}

		public void onFailure(JSONObject jSONObject) {
			if (this.listener.view.page == 1) {
				this.listener.view.emptyView.setVisibility(0);
				this.listener.view.listView.setVisibility(8);
			}
		}
	}
