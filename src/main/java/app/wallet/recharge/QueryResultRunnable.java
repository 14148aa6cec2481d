/*
 * Handles the map returned by CardSdk.submitOrder on the UI thread: result "0" continues into
 * RechargeOrder.submitOrder, and any other result shows the desc text and hides the loading view.
 */
package app.wallet.recharge;

import android.view.View;

import java.util.Map;

import app.util.CommonUtils;

class QueryResultRunnable implements Runnable {
	final RechargeOrder.QueryRunnable querier;
	private final Map result;

	QueryResultRunnable(RechargeOrder.QueryRunnable queryRunnable, Map resp) {
		this.querier = queryRunnable;
		this.result = resp;
	}

	@Override
	public void run() {
		try {
			if ("0".equals(result.get("result").toString())) {
				querier.order.submitOrder();
			} else {
				CommonUtils.openPage(querier.order.activity, result.get("desc").toString());
				querier.order.loadingView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}
}
