/*
 * Adapts a LoadingResponseHandler to an HttpCallback. The success body is forwarded unchanged, and
 * a failure's JSON object is forwarded as its string form. Unlike LoadingRequestCallback, it never
 * calls the superclass handlers and overrides no error handler.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.widget.LinearLayout;

import org.json.JSONObject;

import app.etc.callback.HttpCallback;
import app.callback.LoadingResponseHandler;

class JsonRequestCallback extends LoadingResponseHandler {
	final EtcCardActivity owner;
	
	private final HttpCallback callback;

	JsonRequestCallback(EtcCardActivity owner, Activity activity,
			LinearLayout linearLayout, HttpCallback callback) {
		super(activity, linearLayout);
		this.owner = owner;
		
		this.callback = callback;
	}

	public void onSuccess(String response) {
		this.callback.onSuccess(response);
	}

	public void onFailure(JSONObject jSONObject) {
		this.callback.onFailure(jSONObject.toString());
	}
}
