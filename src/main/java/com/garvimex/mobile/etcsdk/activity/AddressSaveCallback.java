/*
 * Handles the server reply to an address save started from an AddressDetail screen. On success it
 * may cache the entered contact as the default, then closes the owner screen, returning name,
 * phone and address to the caller only when the owner's request is "quancun". On error it opens a
 * page showing the reply's errMsg.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.garvimex.mobile.application.BaseApplication;

import org.json.JSONObject;

import app.callback.LoadingResponseHandler;
import app.util.CommonUtils;
import app.util.DataHelper;

class AddressSaveCallback extends LoadingResponseHandler {
	final AddressDetail owner;

	AddressSaveCallback(AddressDetail onwer, Activity activity,
			LinearLayout layout) {
		super(activity, layout);
		this.owner = onwer;
	}

	@Override
	public void onSuccess(String response) {
		// The checkbox is read when the reply arrives, so its state at that moment, not at send
		// time, decides whether the contact is cached.
		if (owner.defaultCheckBox.isChecked()) {
			BaseApplication.cacheHelper.saveAddress(owner.fullAddress);
			BaseApplication.cacheHelper.savePhone(owner.tele);
			BaseApplication.cacheHelper.saveName(owner.name);
		}

		if ("quancun".equals(owner.request)) {
			Intent intent = new Intent();
			intent.putExtra("name", owner.name);
			intent.putExtra("phone", owner.tele);
			intent.putExtra("address", owner.fullAddress);
			// -1 is RESULT_OK, so the caller receives the three extras.
			owner.setResult(-1, intent);
			owner.finish();
		} else {
			owner.finish();
		}
	}

	@Override
	public void onError(JSONObject json) {
		CommonUtils.openPage(AddressDetail.currentActivity, DataHelper.instance
				.getJsonString(json, "errMsg"));
	}
}
