/*
 * Acts as the carrier's home screen, holding a tab fragment taken from the layout. On creation it
 * starts BackgroundService, sends a global "check_update" broadcast and a local "upload_c"
 * broadcast, then reads the company-goods-push flag and finds the tab fragment. Each resume
 * reports to MobclickAgent, asks for missing truck details, may open ConfirmContractActivity, and
 * selects tab 0 when the flag is set. The back key asks for exit confirmation, and a successful
 * REQUEST_CODE_HOME result finishes the activity.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.fragment.MainTabsFragment;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.model.UserProfile;
import com.fentadex.logistics.model.UserSession;
import com.fentadex.logistics.service.BackgroundService;

import category.store.AccountDao;

public class CarrierMainTabsActivity extends CommonFragmentActivity {

	private boolean isCompanyGoodsPush = false;
	private MainTabsFragment mainTabsFragment = null;
	public static final int REQUEST_CODE_HOME = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_tabs);
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(getBaseContext(), BackgroundService.class);
		startService(serviceIntent);

		checkUpdate();

		Intent i = new Intent();
		i.setAction("com.fentadex.logistics.upload_c");
		LocalBroadcastManager.getInstance(CarrierMainTabsActivity.this)
				.sendBroadcast(i);
		// Must run after setContentView so the layout's fragment exists; onResume uses
		// mainTabsFragment whenever the flag is true.
		initFromIntent();
	}

	private void initFromIntent() {
		// Defaults to false when the extra is absent, and is read only here, once per creation.
		isCompanyGoodsPush = getIntent().getBooleanExtra("is_company_goods_push", false);
		mainTabsFragment = (MainTabsFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_carrier_main);
	}

	protected void checkUpdate() {
		Intent i = new Intent();
		i.setAction("com.fentadex.logistics.check_update");
		// Goes out as a global broadcast, unlike the local "upload_c" one sent in onCreate.
		sendBroadcast(i);
	}

	protected void showFullFillProfileDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage(getString(R.string.alert_fullfill_profile));
		b.setPositiveButton(R.string.to_fullfill, new FullfillProfileListener(this));
		// Not cancelable, so back or an outside tap cannot dismiss it; only the positive button
		// closes it.
		b.setCancelable(false);
		b.show();
	}

	@Override
	public void onBackPressed() {
		// super is never called, so back alone never closes this screen.
		showExitConfirm();
	}

	public void showExitConfirm() {
		new ExitConfirmDialog(this, this).show(null, getString(R.string.confirm_exit), getString(R.string.ok), getString(R.string.cancel));
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// Runs on every resume, so the dialog returns each time while the profile is still
		// incomplete.
		checkCarrierInfo();

		checkContract();
		
		// The flag is never cleared, so every later resume selects tab 0 again.
		if (isCompanyGoodsPush) {
			mainTabsFragment.selectTab(0);
		}
	}

	private void checkContract() {
		int confirmedStatus = UserSession.getContractStatus();
		long confirmDate = UserSession.getContractConfirmTime();
		// Example: status 2 with confirm time 0 and non-empty contract info opens the confirm
		// screen; any positive confirm time or other status skips it.
		if (confirmedStatus == 2
				&& confirmDate <= 0) {
			String contractInfo = UserSession.getContractInfo();
			if (!TextUtils.isEmpty(contractInfo)) {
				startActivity(new Intent(getBaseContext(),
						ConfirmContractActivity.class));
			}
		}
	}

	private void checkCarrierInfo() {
		UserProfile carrier = AccountDao.getInstance().findById(
				this, UserSession.getUserId());
		// With no stored profile, no prompt is shown.
		if (carrier != null) {
			// Any one missing field triggers the dialog; the sizes are compared exactly with 0.0.
			if (TextUtils.isEmpty(carrier.getTruckNumber())
					|| carrier.getTruckLength() == 0.0 || carrier.getTruckLoad() == 0.0
					|| carrier.getTruckType() == 0) {
				showFullFillProfileDialog();
			} 
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes go to the superclass; a non-OK result here does nothing.
		if (requestCode == REQUEST_CODE_HOME) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
