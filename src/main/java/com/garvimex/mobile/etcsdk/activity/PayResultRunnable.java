/*
 * Turns the card SDK's payment-info reply into a launch of WalletPaySelect. When the result is
 * "0", the intent gets the partner id, sign key, notify url and order number from the data object,
 * plus the order's fields, type 10 and card_action card_pay. Any other result passes desc to
 * CommonUtils.openPage. Afterwards, the loading layout shown by PayClickListener is hidden.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import app.etc.model.OrderItem;
import app.util.CommonUtils;
import app.util.JsonHelper;

	class PayResultRunnable implements Runnable {
		final PayRequestThread owner;

		private final String json;

		private final OrderItem order;

		PayResultRunnable(PayRequestThread owner, String json, OrderItem order) {
			this.owner = owner;
			
			this.json = json;
			this.order = order;
		}

		public void run() {
			try {
				JSONObject jSONObject = new JSONObject(this.json);
				// Unlike CardResultRunnable, this compares result as the string "0", so a
				// non-numeric result takes the failure branch instead of throwing.
				if ("0".equals(JsonHelper.Companion.getJsonString(jSONObject, "result"))) {
					JSONObject jSONObject2 = jSONObject.getJSONObject("data");
					Intent intent = new Intent(MyListView.currentActivity, WalletPaySelect.class);
					intent.putExtra("type", 10);
					intent.putExtra("createTime", this.order.getCreateTime());
					intent.putExtra("log_partner_id", "");
					intent.putExtra("partner_id", JsonHelper.Companion.getJsonString(
							jSONObject2, "partner_id"));
					intent.putExtra("partner_name", "");
					intent.putExtra("signKey", JsonHelper.Companion.getJsonString(
							jSONObject2, "signKey"));
					intent.putExtra("offline_notify_url", JsonHelper.Companion
							.getJsonString(jSONObject2, "url"));
					intent.putExtra("order_id", JsonHelper.Companion.getJsonString(
							jSONObject2, "orderno"));
					intent.putExtra("card_action", "card_pay");
					intent.putExtra("seqNo", this.order.getSeqNo());
					intent.putExtra("amount", this.order.getAmount());
					intent.putExtra("name", "");
					intent.putExtra("desc", this.order.getDescription());
					intent.addFlags(67108864);
					this.owner.owner.owner.view.startActivity(intent);
				} else {
					CommonUtils.openPage(MyListView.currentActivity, JsonHelper.Companion
							.getJsonString(jSONObject, "desc"));
				}
			} catch (JSONException e) {
				CommonUtils.logInfo(e.toString());
			} catch (Exception e) {
				CommonUtils.logInfo(e.toString());
			}
			if (this.owner.owner.owner.view.loadingLayout != null) {
				this.owner.owner.owner.view.loadingLayout.setVisibility(8);
			}
		}
	}
