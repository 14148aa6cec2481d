/*
 * Runs the blocking card SDK request off the UI thread, then posts the result back to the
 * activity's UI thread through CardResultRunnable, so the callback can touch views.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;

import com.soldavan.cardsdk.AppConfig;

import app.etc.callback.HttpCallback;

class CardSdkThread extends Thread {
	final ReadCardCallback owner;

	private final String amount;
	private final Activity activity;
	private final HttpCallback callback;

	CardSdkThread(ReadCardCallback owner, String amount, Activity activity, HttpCallback callback) {
		this.owner = owner;
		
		this.amount = amount;
		this.activity = activity;
		this.callback = callback;
	}

	public void run() {
		super.run();
		// Spaces are stripped before sending, so an amount of "1 000" is sent as "1000".
		String result = AppConfig.getInstance().sendCardRequest(this.amount.replace(" ", ""));
		this.activity.runOnUiThread(new CardResultRunnable(this, result, this.callback));
	}
}
