/*
 * A screen that only sets its title and back button, and stays registered with
 * LogisticsApplication while it lives.
 */
package com.fentadex.logistics.carrier.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Recharge by bank transfer: shows how to transfer money to the account (opened from the
 * account balance screen's "bank transfer" option).
 */
public class RechargeActivity extends FinalActivity {
	@ViewInject(id = R.id.tv_title)
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		// titleView comes from @ViewInject and is used only after setContentView.
		titleView.setText(R.string.recharge_bank_transfer);
		findViewById(R.id.btn_title_left_img).setOnClickListener(
				new RechargeBackClickListener(this));
		// Added here and removed in onDestroy, so the application's list holds this screen only
		// between the two.
		LogisticsApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogisticsApplication.getInstance().removeActivity(this);
	}
}
