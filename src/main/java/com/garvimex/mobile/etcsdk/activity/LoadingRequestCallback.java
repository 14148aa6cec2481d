/*
 * Adapts a LoadingResponseHandler to an HttpCallback while keeping the base class's handling.
 * Errors and failures first run the superclass method, then report a message string to the
 * callback.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.widget.LinearLayout;

import com.garvimex.mobile.lib.exception.HttpException;

import org.json.JSONObject;

import app.etc.callback.HttpCallback;
import app.callback.LoadingResponseHandler;

class LoadingRequestCallback extends LoadingResponseHandler {
	final EtcCardActivity owner;
	
	private final HttpCallback callback;

	LoadingRequestCallback(EtcCardActivity owner, Activity activity,
			LinearLayout linearLayout, HttpCallback callback) {
		super(activity, linearLayout);
		this.owner = owner;
		
		this.callback = callback;
	}

	public void onSuccess(String response) {
		this.callback.onSuccess(response);
	}

	public void onError(HttpException httpException, String msg) {
		super.onError(httpException, msg);
		this.callback.onFailure(msg);
	}

	public void onFailure(JSONObject jSONObject) {
		// errorMessage is an inherited field, and it is read only after the superclass has handled
		// the failure.
		super.onFailure(jSONObject);
		this.callback.onFailure(errorMessage);
	}
}
