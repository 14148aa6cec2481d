/*
 * Lets a user check a name and ID-card number against a verification service, with a limited
 * number of queries. On create it loads the remaining query count for the current user with
 * LoadRemainTimesTask. submitCheck validates the input before starting CheckIdCardTask. Results
 * come back through showMatchResult, showMismatchResult and showNoTimesLeft, which hide the check
 * panel, show a result panel or a no-queries panel, and update the remaining-count text. The ID
 * field uses IdNumberKeyboard. The class extends plain Activity, so the @ViewInject fields are
 * filled by an explicit call.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.IdNumberKeyboard;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import model.AppConfig;
import model.AuthResult;
import util.ServiceCenterCaller;
import util.TextChecker;

public class CheckIDCardAuthActivity extends Activity implements View.OnClickListener {

	@ViewInject(id = R.id.et_id_number)
	private EditText idNumberEdit;

	@ViewInject(id = R.id.et_id_name)
	private EditText nameEdit;

	@ViewInject(id = R.id.ll_no_times)
	private LinearLayout noTimesLayout;

	@ViewInject(id = R.id.ll_check)
	private LinearLayout checkLayout;

	@ViewInject(id = R.id.ll_check_result)
	private LinearLayout checkResultLayout;

	/**
	 * Hidden until the first check tap and kept current by showRemainTimes.
	 */
	@ViewInject(id = R.id.tv_remain_time)
	TextView remainTimeText;

	/**
	 * These inject the same view ids as idNumberEdit and nameEdit, so they refer to the same views
	 * typed as TextView; the click and touch listeners are attached through them.
	 */
	@ViewInject(id = R.id.et_id_number)
	TextView idNumberText;

	@ViewInject(id = R.id.et_id_name)
	TextView nameText;

	/**
	 * Hold the values from the most recent submission, overwritten on every tap of the check
	 * button.
	 */
	private String idNumber;
	private String name;

	IdNumberKeyboard checkWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_idcard_auth);
		// Must run after setContentView, or the injected fields stay null.
		FinalActivity.initInjectedView(this);
		initViews();
		// The stored user id is passed to the task as a string.
		loadRemainTimes(String.valueOf(AppConfig.getUserId()));
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.check_idcard);
		findViewById(R.id.btn_title_left_img).setOnClickListener(this);
		findViewById(R.id.check).setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_call_service).setOnClickListener(this);
		// The ID-number keyboard is anchored to the ll_check layout; its keys go through
		// CheckResultCallback into the ID field.
		checkWidget = new IdNumberKeyboard(this, findViewById(R.id.ll_check), new CheckResultCallback(this));
		// The ID field's click listener and the name field's touch listener both work with the
		// custom keyboard; the name listener is given the keyboard directly.
		idNumberText.setOnClickListener(new IdNumberClickListener(this));
		nameText.setOnTouchListener(new NameTouchListener(checkWidget));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			finish();
			break;
		case R.id.check:
			// The remaining-count text is made visible on every check tap, even when validation
			// then fails.
			remainTimeText.setVisibility(View.VISIBLE);
			submitCheck();
			break;
		case R.id.btn_call_service:
			callService();
			break;
		case R.id.btn_ok:
			finish();
			break;
		default:
			break;
		}
	}

	private void submitCheck() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		name = nameEdit.getText().toString();
		idNumber = idNumberEdit.getText().toString();
		// Any empty field gets one toast; the ID format is checked only when both fields are
		// filled.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
			ServiceCenterCaller.showToast(R.string.alert_idcard_null, this);
		} else if (!TextChecker.isIdCardNumber(idNumber)) {
			ServiceCenterCaller.showToast(R.string.alert_idcard_invalidate, this);
		} else {
			checkIdCard(idNumber, name);
		}
	}

	private void checkIdCard(String idNumber, String name) {
		CheckIdCardTask task = new CheckIdCardTask(this, this, R.string.checking, 0, false, true, false, name,
				idNumber);
		task.execute();
	}

	private void loadRemainTimes(String userId) {
		LoadRemainTimesTask task = new LoadRemainTimesTask(this, this, R.string.loading, 0, false, true, false,
				userId);
		task.execute();
	}

	private void callService() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// ACTION_VIEW on a tel: URI opens the dialer with the service number filled in; no call is
		// placed without the user.
		Uri data = Uri.parse("tel:4000000000");
		intent.setData(data);
		startActivity(intent);
	}

	/**
	 * Unlike the phone check screen, this passes only the user id to the status screen.
	 */
	protected void handleCheckResult(AuthResult authResult) {
		if (!authResult.isAuthenticated()) {
			showNotAuthenticated();
		} else {
			Intent intent = new Intent(getBaseContext(), ViewAuthStatusNewActivity.class);
			intent.putExtra("userId", authResult.getUserId());
			startActivity(intent);
		}
	}

	/**
	 * The match and mismatch screens share one layout and differ only in the image and the
	 * message.
	 */
	final void showMismatchResult(int remainTimes) {
		checkLayout.setVisibility(View.GONE);
		checkResultLayout.setVisibility(View.VISIBLE);
		TextView resultMsg = (TextView) findViewById(R.id.tv_result_msg);
		ImageView resultImage = (ImageView) findViewById(R.id.img_result_match);
		resultImage.setImageResource(R.drawable.idcard_no_match);
		resultMsg.setText("身份证信息和公安部身份证系统信息不一致");
		showRemainTimes(remainTimes);
	}

	final void showMatchResult(int remainTimes) {
		checkLayout.setVisibility(View.GONE);
		checkResultLayout.setVisibility(View.VISIBLE);
		TextView resultMsg = (TextView) findViewById(R.id.tv_result_msg);
		ImageView resultImage = (ImageView) findViewById(R.id.img_result_match);
		resultImage.setImageResource(R.drawable.idcard_match);
		resultMsg.setText("身份证信息和公安部身份证系统信息一致");
		showRemainTimes(remainTimes);
	}

	/**
	 * With no queries left, the no-times panel replaces the check panel and the count is shown as
	 * 0.
	 */
	final void showNoTimesLeft() {
		checkLayout.setVisibility(View.GONE);
		noTimesLayout.setVisibility(View.VISIBLE);
		showRemainTimes(0);
	}

	final void showRemainTimes(int remainTimes) {
		// Builds the count text; for example, 3 gives the text with 3 between the two phrases.
		String title = "剩余查询次数" + remainTimes + "次";
		remainTimeText.setText(title);
	}

	private void showNotAuthenticated() {
		findViewById(R.id.ll_check).setVisibility(View.GONE);
		findViewById(R.id.ll_check_ok_not_authen).setVisibility(View.VISIBLE);
	}

}
