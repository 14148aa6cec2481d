/*
 * Runs after a preceding request. On success it starts a CardSdkThread that sends the card request
 * for the amount and reports to the wrapped callback. On failure the wrapped callback gets the
 * fixed message "fail" and no card request is made.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;

import app.etc.callback.HttpCallback;

class ReadCardCallback implements HttpCallback {
	final EtcCardActivity outer;

	private final HttpCallback callback;
	private final String amount;
	private final Activity activity;
        
	ReadCardCallback(EtcCardActivity outer, HttpCallback callback, String amount, Activity activity) {
		this.outer = outer;
		
		this.callback = callback;
		this.amount = amount;
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		new CardSdkThread(this, this.amount, this.activity, this.callback).start();
	}

	@Override
	public void onFailure(String errMsg) {
		this.callback.onFailure("fail");
	}
}
