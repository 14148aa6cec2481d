/*
 * Collects a whole-number amount, submits it through SubmitAmountTask and reports the payment
 * outcome to its caller through the activity result. For payType 3, the result of an external pay
 * screen arrives in onActivityResult and is judged by PayResultHandler. Payments started through
 * the WeChat helper report back through onPaySuccess and onPayFail. Both paths finish the
 * activity, returning RESULT_CANCELED with an "extern_pay" flag on failure.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.PayParams;
import com.fentadex.logistics.R;
import com.fentadex.logistics.WeChatPayHelper;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import pay.result.PayResultHandler;
import util.ServiceCenterCaller;

public class ExternalPayActivity extends FinalActivity implements
		View.OnClickListener, WeChatPayHelper.WeChatPayListener {
	/**
	 * Filled from the annotated id by the FinalActivity base, which is why onCreate uses
	 * confirmButton only after setContentView.
	 */
	@ViewInject(id = R.id.et_money)
	private EditText amountEdit;

	@ViewInject(id = R.id.btn_confirm)
	private Button confirmButton;

	/**
	 * Read from the "type" extra. A value of 0 closes the screen, and only 3 is handled in
	 * onActivityResult.
	 */
	int payType = 0;

	String payDesc = "";
	/**
	 * 微信支付实体
	 */
	PayParams payParams = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_external_pay);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.confirm_mount_amount);
		confirmButton.setOnClickListener(this);
		payType = getIntent().getIntExtra("type", 0);
		// finish() does not return, so the rest of onCreate still runs when payType is 0.
		if (payType == 0) {
			this.finish();
		}

		findViewById(R.id.btn_title_left_img).setOnClickListener(
				new ExternalPayBackListener(this));
		LogisticsApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (payType) {
		case 3:
			PayResultHandler.PayResult payResult = PayResultHandler
					.handleResult(this, requestCode, resultCode, data);
			if (payResult == PayResultHandler.PayResult.success) {
				reportPayResult();
				setResult(RESULT_OK);
				finish();
			} else {
				Intent intent = new Intent();
				intent.putExtra("extern_pay", true);
				setResult(RESULT_CANCELED, intent);
				finish();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			String moneyAmount = amountEdit.getText().toString();
			if (TextUtils.isEmpty(moneyAmount)) {
				ServiceCenterCaller.showToast(getString(R.string.pay_money_count_empty), this);
				return;
			}
			int amount;
			try {
				// Empty, decimal or out-of-range text such as "12.5" or "99999999999" shows the
				// same toast. A signed value such as "-5" parses and is submitted.
				amount = Integer.parseInt(moneyAmount);
			} catch (NumberFormatException e) {
				ServiceCenterCaller.showToast(getString(R.string.pay_money_count_empty), this);
				return;
			}
			submitAmount(amount);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (payHelper != null) {
			payHelper.unregister();
		}
		LogisticsApplication.getInstance().removeActivity(this);
	}

	private void submitAmount(int amount) {
		SubmitAmountTask submitAmountTask = new SubmitAmountTask(
				ExternalPayActivity.this, this, amount);
		submitAmountTask.execute();
	}

	WeChatPayHelper payHelper;

	/**
	 * 拉起微信支付
	 */
	final void startWeChatPay() {
		// The helper is created and registered once, then reused for later payments. onDestroy
		// unregisters it only if it was created.
		if (payHelper == null) {
			payHelper = new WeChatPayHelper(this);
			payHelper.register();
		}
		payHelper.pay(payParams, ExternalPayActivity.this);
	}

	/**
	 * 上报付款结果
	 */
	final void reportPayResult() {
		// The report runs on its own thread, and the activity finishes right after starting it
		// without waiting.
		RechargeReportThread reportTask = new RechargeReportThread(ExternalPayActivity.this);
		reportTask.start();
	}

	/**
	 * Sets RESULT_OK without starting the report thread used on the onActivityResult success path.
	 */
	@Override
	public void onPaySuccess() {
		ServiceCenterCaller.showToast("微信支付成功！", this);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onPayFail(String errorMsg) {
		ServiceCenterCaller.showToast("微信支付失败！", this);
		Intent intent = new Intent();
		intent.putExtra("reason", errorMsg);
		intent.putExtra("extern_pay", true);
		setResult(RESULT_CANCELED, intent);
		finish();

	}

}
