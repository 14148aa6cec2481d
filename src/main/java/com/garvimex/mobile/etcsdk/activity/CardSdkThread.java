package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;

import com.soldavan.cardsdk.d_2;

import callback.HttpCallback;

class CardSdkThread extends Thread {
	final ReadCardCallback owner;

	private final String amount;
	private final Activity activity;
	private final HttpCallback callback;

	CardSdkThread(ReadCardCallback this$1, String str, Activity activity, HttpCallback callback) {
		this.owner = this$1;
		
		this.amount = str;
		this.activity = activity;
		this.callback = callback;
	}

	public void run() {
		super.run();
		String result = d_2.a().c(this.amount.replace(" ", ""));
		this.activity.runOnUiThread(new CardResultRunnable(this, result, this.callback));
	}
}
