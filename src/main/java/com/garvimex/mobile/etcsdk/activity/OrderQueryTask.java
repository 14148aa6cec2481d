/*
 * Runnable that posts a signed order-details query to the server and hands the reply to an
 * OrderDetailsCallback bound to the details screen's loading view. Protocol and I/O exceptions
 * from the post are logged and otherwise ignored.
 */
package com.garvimex.mobile.etcsdk.activity;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

import app.net.HttpHelper;
import app.net.ServerUrls;
import app.util.CommonUtils;

class OrderQueryTask implements Runnable {
	final EtcOrderDetailsActivity activity;
	private final String sign;

	OrderQueryTask(EtcOrderDetailsActivity activity, String sign) {
		this.activity = activity;
		this.sign = sign;
	}

	@Override
	public void run() {
		try {
			// The sign string is sent as the body unchanged, and the URL is built from
			// ServerUrls.baseUrl on every run.
			HttpHelper.postJson(
					EtcOrderDetailsActivity.currentActivity,
					sign,
					new StringBuilder(String.valueOf(ServerUrls.baseUrl))
							.append("/app/order/details/query").toString(),
					new OrderDetailsCallback(this, EtcOrderDetailsActivity.currentActivity,
							activity.loadingView));
		} catch (ClientProtocolException e) {
			CommonUtils.logInfo(e.toString());
		} catch (IOException e) {
			CommonUtils.logInfo(e.toString());
		}
	}
}
