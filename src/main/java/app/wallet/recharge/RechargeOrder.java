/*
 * Drives a card recharge into the wallet payment screen. onSuccess parses an order response,
 * stores seqNo and amount, and opens WalletPaySelect directly. QueryRunnable calls
 * CardSdk.submitOrder and posts the map to QueryResultRunnable, which on success calls
 * submitOrder. submitOrder starts OrderFetchThread, and its OrderResultRunnable reads this
 * object's fields to open WalletPaySelect. Each path shows the loading view on entry and hides it
 * where it stops early.
 */
package app.wallet.recharge;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.garvimex.mobile.etcsdk.activity.EtcCardActivity;
import com.garvimex.mobile.etcsdk.activity.WalletPaySelect;
import com.garvimex.mobile.lib.exception.HttpException;
import com.soldavan.cardsdk.CardSdk;

import app.etc.constants.ParamKeys;
import app.etc.model.RedPacket;
import app.callback.LoadingResponseHandler;
import app.util.DataHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeOrder extends LoadingResponseHandler implements ParamKeys {
	/**
	 * Read by OrderResultRunnable when it builds its intent; seqNo and amount are assigned in
	 * onSuccess.
	 */
	String etcNo, plateNum;
	RedPacket redPackage;
	String amount;
	String seqNo;
	int whichFunction;

	public RechargeOrder(Activity ac, LinearLayout bt, String page,int which) {
		super(ac, bt, page);
		whichFunction = which;
	}

	@Override
	public void onSuccess(String responseBody) {
		if (null != loadingView) {
			loadingView.setVisibility(View.VISIBLE);
		}
		
		try {
			JSONObject response = new JSONObject(responseBody);
			JSONObject reBody = response.getJSONObject("body");
			JSONArray items = reBody.getJSONArray("itemList");
			String etc = "";
			String plate = "";
			// When several items have type etc, the last one wins; with none, both values stay
			// empty strings.
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				new JSONObject();
				String type = item.getString("type");
				if ("etc".equals(type)) {
					etc = DataHelper.JsonHelper.getJsonString(item, "etccode");
					plate = DataHelper.JsonHelper.getJsonString(item, "plateNum");
				}
			}
			seqNo = DataHelper.JsonHelper.getJsonString(reBody, "seqNo");
			// Also stored in the static field on EtcCardActivity, so the value stays reachable
			// after this handler is gone.
			EtcCardActivity.seqNo = seqNo;
			amount = DataHelper.JsonHelper.getJsonString(reBody, "payableAmount");
			Intent it = new Intent(this.activity, WalletPaySelect.class);
			it.putExtra("whichFunction", whichFunction);
			it.putExtra("type", 10);
			it.putExtra("seqNo", seqNo);
			it.putExtra("style", 1);
			it.putExtra("redPackage", redPackage);
			it.putExtra("amount", amount);
			it.putExtra("etcNo", etc);
			it.putExtra("plateNum", plate);
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(it);
			activity.finish();
		} catch (JSONException e) {
			if (null != loadingView) {
				loadingView.setVisibility(View.GONE);
			}
			return;
		}
	}

	@Override
	public void onSuccess(JSONObject responseBody) {
		super.onSuccess(responseBody);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		super.onFailure(error, msg);
	}

	public void submitOrder() {
		if (null != loadingView) {
			loadingView.setVisibility(View.VISIBLE);
		}
		new OrderFetchThread(this).start();
	}

	private String getTimestamp() {
		String timestamp = "";
		try {
			// Formats the current time with a 14-digit pattern; any exception yields an empty
			// string.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
			Date date = new Date();
			timestamp = dateFormat.format(date);
		} catch (Exception e) {
		}
		return timestamp;
	}

	class QueryRunnable implements Runnable {
		/**
		 * Exposes the outer handler so QueryResultRunnable can reach its activity, loading view
		 * and submitOrder.
		 */
		final RechargeOrder order = RechargeOrder.this;
		private String orderId;

		public QueryRunnable(String orderId) {
			this.orderId = orderId;
		}

		@Override
		public void run() {
			try {
				Map<String, Object> result = CardSdk.getInstance().submitOrder(orderId);
				activity.runOnUiThread(new QueryResultRunnable(this, result));
			} catch (Exception ex) {
				// A failed SDK call only hides the loading view, posted to the UI thread because
				// Android views must be changed there.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (null != loadingView) {
							loadingView.setVisibility(View.GONE);
						}
					}
				});
			}
		}
	}
}
