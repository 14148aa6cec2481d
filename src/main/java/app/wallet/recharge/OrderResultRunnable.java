/*
 * Runs on the UI thread with the card info JSON that OrderFetchThread fetched. A result of "0"
 * opens the wallet payment selection screen and finishes the current activity. The screen is
 * filled from the response's data object and from the owning RechargeOrder's fields. Any other
 * result opens a page showing the response's desc text.
 */
package app.wallet.recharge;

import android.content.Intent;
import android.view.View;

import com.garvimex.mobile.etcsdk.activity.WalletPaySelect;

import app.util.CommonUtils;
import app.util.DataHelper;

import org.json.JSONException;
import org.json.JSONObject;

class OrderResultRunnable implements Runnable {
	final OrderFetchThread fetcher;
	private final String response;

	OrderResultRunnable(OrderFetchThread orderFetchThread, String json) {
		this.fetcher = orderFetchThread;
		this.response = json;
	}

	@Override
	public void run() {
		try {
			JSONObject re = new JSONObject(response);
			String result = DataHelper.JsonHelper.getJsonString(re, "result");
			if ("0".equals(result)) {
				JSONObject data = re.getJSONObject("data");
				// partner_id, signKey, the notify url and orderno come from data; seqNo, amount,
				// red packet, card number and plate come from the owner.
				Intent it = new Intent(fetcher.owner.activity, WalletPaySelect.class);
				it.putExtra("whichFunction", fetcher.owner.whichFunction);
				it.putExtra("type", 10);
				it.putExtra("log_partner_id", "");
				it.putExtra("partner_id", DataHelper.JsonHelper.getJsonString(data, "partner_id"));
				it.putExtra("partner_name", "");
				it.putExtra("signKey", DataHelper.JsonHelper.getJsonString(data, "signKey"));
				it.putExtra("offline_notify_url", DataHelper.JsonHelper.getJsonString(data, "url"));
				it.putExtra("order_id", DataHelper.JsonHelper.getJsonString(data, "orderno"));
				it.putExtra("card_action", "card_pay");
				it.putExtra("seqNo", fetcher.owner.seqNo);
				it.putExtra("amount", fetcher.owner.amount);
				it.putExtra("name", "鲁通卡充值");
				it.putExtra("desc", "鲁通卡充值");
				it.putExtra("redPackage", fetcher.owner.redPackage);
				it.putExtra("etcNo", fetcher.owner.etcNo);
				it.putExtra("plateNum", fetcher.owner.plateNum);
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				fetcher.owner.activity.startActivity(it);
				fetcher.owner.activity.finish();
			} else {
				CommonUtils.openPage(fetcher.owner.activity, DataHelper.JsonHelper.getJsonString(re, "desc"));
			}
		} catch (JSONException ex) {

		} catch (Exception e) {

		} finally {
			// Runs on every path, including parse failures, so the loading view that submitOrder
			// made visible is hidden again.
			fetcher.owner.loadingView.setVisibility(View.GONE);
		}
	}
}
