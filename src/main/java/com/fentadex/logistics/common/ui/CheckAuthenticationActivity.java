/*
 * Checks whether a phone number belongs to an authenticated user, and can invite that number by
 * SMS. checkPhone validates the input and starts CheckPhoneTask with this activity. The result
 * comes back through handleCheckResult, which either opens ViewAuthStatusNewActivity or swaps in
 * the not-authenticated panel. showInviteRegister shows the invite panel, and its button sends the
 * invitation SMS to the same number from phoneEdit.
 */
package com.fentadex.logistics.common.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import model.AppConfig;
import model.AuthResult;
import util.ServiceCenterCaller;
import util.TextChecker;

public class CheckAuthenticationActivity extends CommonActivity implements View.OnClickListener {

	@ViewInject(id = R.id.et_tel)
	private EditText phoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_authentication);
		// Fills the @ViewInject field phoneEdit; it has to run after setContentView so the view
		// exists.
		FinalActivity.initInjectedView(this);
		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.check_title);
		findViewById(R.id.btn_title_left_img).setOnClickListener(this);
		findViewById(R.id.check).setOnClickListener(this);
		findViewById(R.id.btn_invite_contact).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			finish();
			break;
		case R.id.check:
			checkPhone();
			break;
		case R.id.btn_invite_contact:
			inviteContacts();
			break;
		default:
			break;
		}
	}

	private void inviteContacts() {
		String message;
		// The invitation text depends on the user's role. Text from AppConfig is used first, and
		// the bundled string resource only when that text is empty.
		if (AppConfig.isDriver()) {
			message = AppConfig.getDriverShareSms();
			if (TextUtils.isEmpty(message)) {
				message = getString(R.string.share_sms_for_driver);
			}
		} else {
			message = AppConfig.getSellerShareSms();
			if (TextUtils.isEmpty(message)) {
				message = getString(R.string.share_sms_for_seller);
			}
		}
		
		// When the debug_flag resource is "1", the method returns before any SMS is sent.
		if (getString(R.string.debug_flag).equals("1")) {
			return;
		}

        SmsManager smsManager = SmsManager.getDefault();
        try{
        	if (smsManager != null) {
    			smsManager.sendTextMessage(phoneEdit.getText().toString(), null, message, null, null);
    		}
    		// The success toast is shown whenever sendTextMessage does not throw.
    		ServiceCenterCaller.showToast(R.string.notify_friend_success, this);
        }catch(Exception e){
        	// If sending throws, the SMS app is opened with the number and message prefilled, so
        	// the user can send it by hand.
        	Uri smsToUri = Uri.parse("smsto:" + phoneEdit.getText().toString());  
      	  
    		//定义intent  
    		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);  
    		//设置显示信息  
    		intent.putExtra("sms_body", message);  
    		//开启  
    		startActivity(intent) ; 
        }
        
	}

	private void checkPhone() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Closes the soft keyboard before validating so the result toast and panels are not hidden
		// behind it.
		imm.hideSoftInputFromWindow(phoneEdit.getWindowToken(), 0);
		String inputPhone = phoneEdit.getText().toString();
		// An empty field and a malformed number each get their own toast; only a valid number
		// starts the check.
		if (!TextUtils.isEmpty(inputPhone)) {
			if (!TextChecker.isPhoneNumber(inputPhone)) {
				ServiceCenterCaller.showToast(R.string.alert_phone_invalidate, this);
			} else {
				startPhoneCheck(inputPhone);
			}
		} else {
			ServiceCenterCaller.showToast(R.string.alert_telephone_null, this);
		}
	}

	private void startPhoneCheck(String inputPhone) {
		CheckPhoneTask checkTask = new CheckPhoneTask(this, this, R.string.checking, 0, false, true, false,
				inputPhone);
		checkTask.execute();
	}

	/**
	 * The callback for the check result. A user who is not authenticated gets an in-place panel
	 * swap. Otherwise the status screen opens with the user id and the registered flag.
	 */
	final void handleCheckResult(AuthResult authResult) {
		if (!authResult.isAuthenticated()) {
			showNotAuthenticated();
		} else {
			Intent intent = new Intent(getBaseContext(), ViewAuthStatusNewActivity.class);
			intent.putExtra("userId", authResult.getUserId());
			intent.putExtra("isRegister", authResult.isRegistered());
			startActivity(intent);
		}
	}
	
	/**
	 * Replaces the check panel with the invite panel.
	 */
	final void showInviteRegister() {
		findViewById(R.id.ll_invite_register).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_check).setVisibility(View.GONE);
	}

	private void showNotAuthenticated() {
		findViewById(R.id.ll_check).setVisibility(View.GONE);
		findViewById(R.id.ll_check_ok_not_authen).setVisibility(View.VISIBLE);
	}

}
