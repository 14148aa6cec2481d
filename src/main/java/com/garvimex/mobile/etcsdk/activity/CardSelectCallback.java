/*
 * Receives the account found for an entered plate. On success it records the plate with the
 * returned plate number and name, returns the account's code, plate and name as the activity
 * result, hides the keyboard and finishes. On failure it passes the error text to
 * CommonUtils.openPage.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;

import app.city.EtcAccount;
import app.callback.ResultCallback;
import app.util.CommonUtils;

class CardSelectCallback implements ResultCallback {
	final InputAutoEditText list;
	
	private final String plateNo;

	CardSelectCallback(InputAutoEditText list, String plateNo) {
		this.list = list;
		
		this.plateNo = plateNo;
	}

	public void onSuccess(Object obj) {
		Intent intent = new Intent();
		intent.putExtra("", ((EtcAccount) obj).getetcCode());
		intent.putExtra("carno", ((EtcAccount) obj).getPlateNum());
		intent.putExtra("name", ((EtcAccount) obj).getName());
		this.list.addNewPlate(this.plateNo, ((EtcAccount) obj).getPlateNum(),
				((EtcAccount) obj).getName());
		this.list.setResult(-1, intent);
		this.list.hideKeyboard();
		this.list.finish();
	}

	public void onFailure(String error) {
		CommonUtils.openPage(InputAutoEditText.currentActivity, error);
	}
}
