/*
 * Runs on the UI thread with the raw card SDK reply and routes it to the caller's HttpCallback. A
 * zero result code passes the whole JSON string to onSuccess, and any other code passes the
 * reply's desc field to onFailure.
 */
package com.garvimex.mobile.etcsdk.activity;

import org.json.JSONException;
import org.json.JSONObject;

import app.etc.callback.HttpCallback;
import app.util.JsonHelper;

class CardResultRunnable implements Runnable {
	final CardSdkThread owner;

	private final String json;
	private final HttpCallback callback;

	CardResultRunnable(CardSdkThread owner, String json, HttpCallback callback) {
		this.owner = owner;
		
		this.json = json;
		this.callback = callback;
	}

	public void run() {
		try {
			JSONObject jSONObject = new JSONObject(this.json);
			if (Integer.valueOf(JsonHelper.Companion.getJsonString(jSONObject, "result")).intValue() != 0) {
				this.callback.onFailure(JsonHelper.Companion.getJsonString(jSONObject, "desc"));
			} else {
				this.callback.onSuccess(this.json);
			}
		} catch (JSONException e) {
			// Unparsable JSON is reported as a fixed failure message instead of escaping as an
			// exception.
			this.callback.onFailure("Invalid Data");
		}
	}
}
