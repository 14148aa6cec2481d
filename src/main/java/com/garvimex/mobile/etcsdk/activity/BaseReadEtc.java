/*
 * The shared base for the ETC card reading screens. It prepares the card SDK, tags its Intent as a
 * card-read action and turns on NFC foreground dispatch on each resume, and it receives the SDK's
 * callbacks. A successful card read fills cardData with plate, balance and card numbers and starts
 * EtcReadThread. showTransferPage, reached from onReadResult or onError, adds stored money and
 * user name and picks the next screen. The subclass type decides the device code saved in
 * preferences and whether NFC intents and the action callback are wired.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvimex.mobile.baseactivity.ParentActivity;
import com.garvimex.mobile.widget.ConfirmDialog;

import app.etc.constants.ParamKeys;
import app.etc.request.EtcApi;
import res.AppResources;
import app.util.CommonUtils;
import app.util.DataHelper;
import app.util.PrefStore;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 用户的ETC卡信息
 */
public class BaseReadEtc extends ParentActivity implements com.soldavan.cardsdk.CardCallback,ParamKeys{
	protected boolean isReadMode;/* 只读模式 */
	
	final HashMap<String,String> cardData = new HashMap<String, String>();
	private View viewLine;
	private ImageView shipImage;
	private TextView noCardChargeView;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EtcCardActivity.readResult = "";
		initCardSdk();
		isReadMode = getIntent().getBooleanExtra("isRead", false);
		if(isReadMode){
			viewLine = findViewById(AppResources.ViewIds.viewLine);
			shipImage = (ImageView)findViewById(AppResources.ViewIds.image_ship);
			noCardChargeView =(TextView)findViewById(AppResources.ViewIds.noCardCharge);
			viewLine.setVisibility(View.GONE);
			shipImage.setVisibility(View.GONE);
			noCardChargeView.setVisibility(View.GONE);
		}
		
		// If the layout lacks either view, findViewById returns null and the exception is
		// swallowed, so those listeners are simply not set.
		try {
			TextView mTextView = (TextView) findViewById(AppResources.ViewIds.noCardCharge);
			mTextView.setOnClickListener(new NoCardChargeListener(this));
			TextView tvChangeReader = (TextView) findViewById(AppResources.ViewIds.changeDevice);
			tvChangeReader.setOnClickListener(new EtcReadNextClickListener(this));
		} catch (Exception e) {

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the NFC screen hands the new Intent to the SDK, tagged as a card read with empty
		// params; the others only log their class name.
		if ((this instanceof ReadEtcNFC)) {
			CommonUtils.logInfo(this.getClass().getName());
			intent.putExtra("ACTION_ID", com.soldavan.cardsdk.AppConfig.ACTION_READ_CARD);
			intent.putExtra("ACTION_PARAMS", "");
			com.soldavan.cardsdk.AppConfig.getInstance().handleNfcIntent(intent);
		}
		if (this instanceof ReadETCBlueTooth) {
			CommonUtils.logInfo(this.getClass().getName());
		}
		if (this instanceof ReadEtcUSB) {
			CommonUtils.logInfo(this.getClass().getName());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		int deviceType = 0;
		// The device code saved as etcType is 1 for NFC, 2 for Bluetooth, 3 for USB and 0 for any
		// other subclass. Only the NFC screen registers this activity as the SDK's action
		// callback, which onStop clears.
		if ((this instanceof ReadEtcNFC)) {
			deviceType = 1;
			com.soldavan.cardsdk.AppConfig.getInstance().setActionCallback(this);
		}
		if (this instanceof ReadETCBlueTooth) {
			deviceType = 2;
		}
		if (this instanceof ReadEtcUSB) {
			deviceType = 3;
		}

		PrefStore.getInstance(activityContext).putInt("etcType", deviceType);
		CommonUtils.logInfo(this.getClass().getName());

		// Every subclass, not only the NFC one, enables NFC and foreground dispatch with its own
		// Intent tagged as a card read.
		Intent intent = this.getIntent();
		intent.putExtra("ACTION_ID", com.soldavan.cardsdk.AppConfig.ACTION_READ_CARD);
		intent.putExtra("ACTION_PARAMS", "");
		com.soldavan.cardsdk.AppConfig.getInstance().enableNfc(activityContext, intent);
		com.soldavan.cardsdk.AppConfig.getInstance().startNfcForeground(this);
	}

	@Override
	public void onReadResult(int code, String message) {
		showTransferPage(message);
	}

	@Override
	public void onWriteResult(int typeActionId, String json) {
		loadingView.setVisibility(View.VISIBLE);
		switch (typeActionId) {
		case com.soldavan.cardsdk.AppConfig.ACTION_READ_CARD:
			onCardInfo(json);
			break;

		default:
			break;
		}
	}

	@Override
	public void onError(int code, String message) {
		showTransferPage(message);
	}
	
	protected void onCardInfo(String json) {

		try {
			JSONObject jb = new JSONObject(json);
			// A result of "0" means success; any other value opens a page with the reply's desc
			// text, and malformed JSON is ignored.
			if ("0".equals(jb.optString("result"))) {
				JSONObject data = jb.optJSONObject("data");
				cardData.put("vlp", data.optString("vlp"));
				cardData.put("balance", data.optString("balance"));
				final String cardno=data.optString("cardno");
				cardData.put("cardno", cardno);
				cardData.put("cardfullno", data.optString("cardfullno"));
				EtcReadThread mEtcReadThread = new EtcReadThread(this, cardno);
				mEtcReadThread.start();
			} else {
				CommonUtils.openPage(this, DataHelper.JsonHelper.getJsonString(jb, "desc"));
			}
		} catch (JSONException e) {
		}
	}

	private void showTransferPage(String json) {
		try {
			JSONObject jb = new JSONObject(json);
			int result = Integer.valueOf(DataHelper.JsonHelper.getJsonString(jb, "result"));
			switch (result) {
			case 0: /* 数据正常 */
				JSONObject data = jb.optJSONObject("data");
				final String storemoney = DataHelper.JsonHelper.getJsonString(data, "storemoney");
				cardData.put("storemoney", storemoney);
				cardData.put("adjustmoney", DataHelper.JsonHelper.getJsonString(data, "adjustmoney"));
				cardData.put("username", DataHelper.JsonHelper.getJsonString(data, "username"));
				// Read mode always goes to the info screen as type 3. Otherwise a storemoney of
				// "150" gives type 2, while "0" or a negative amount goes to the home screen. Each
				// branch finishes this activity.
				if(isReadMode){
					Intent intent = new Intent(this, EtcTranferInfoActivity.class);
					intent.putExtra("data", cardData);
					intent.putExtra("type", 3);
					startActivity(intent);
					finish();
				}else if (Integer.valueOf(storemoney) > 0) {
					Intent intent = new Intent(this, EtcTranferInfoActivity.class);
					intent.putExtra("data", cardData);
					intent.putExtra("type", 2);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(activityContext, EtcTranferHomeActivity.class)
							.putExtra("position", 0)
							.putExtra("packageName", "com.garvimex.mobile.etc")
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The home screen gets its values through static fields, not extras. vlp and
					// cardfullno are present only if onCardInfo ran first, and packageName is
					// given the username entry.
					EtcTranferHomeActivity.plateNum = cardData.get("vlp");
					EtcTranferHomeActivity.cardNo = cardData.get("cardfullno");
					EtcTranferHomeActivity.packageName = cardData.get("username");
					startActivity(intent);
					finish();
				}
				break;
			default:
				CommonUtils.openPage(this, DataHelper.JsonHelper.getJsonString(jb, "desc"));
				break;
			}
		} catch (JSONException e) {
			
		}
	}
	
	private void initCardSdk() {
		// The SDK is handed a new, detached LinearLayout rather than a view from this screen's
		// layout.
		EtcApi.getInstance().loadBaseData(this, new LinearLayout(activityContext), new ProtocolClickListener(this));
	}
	
	private void showDialog(String content) {
		final ConfirmDialog dialog = new ConfirmDialog(activityContext);
		dialog.setMessage(content);
		dialog.setPositiveText("");
		dialog.setNegativeText("");
		dialog.setNegativeListener(new EtcDialogCancelListener(this, dialog));
		dialog.setPositiveListener(new EtcDialogSecondButtonListener(this));
		dialog.show();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Exceptions from clearing the callback are ignored, so they do not escape onStop.
		try {
			com.soldavan.cardsdk.AppConfig.getInstance().clearActionCallback();
		} catch (Exception ex) {
		}
	}
}
