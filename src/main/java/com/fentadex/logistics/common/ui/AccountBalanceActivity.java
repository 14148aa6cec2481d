/*
 * Shows the account balance and, depending on account type, offers either recharge channels or a
 * withdrawal. The balance arrives as a long intent extra, is divided by 100 for display, and
 * BalanceTask runs again on every resume. Each recharge channel starts ExternalPayActivity for a
 * result with its own request code, and onActivityResult turns the outcome into a
 * PayResultActivity screen. Withdrawal goes through a confirmation dialog, and showWithdrewSuccess
 * or showWithdrewFailed open WithdrewActivity with the outcome. Page views and taps are broadcast
 * as JSON log events.
 */
package com.fentadex.logistics.common.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;
import com.fentadex.logistics.WeChatPayHelper;
import com.fentadex.logistics.carrier.ui.ExternalPayActivity;
import com.fentadex.logistics.carrier.ui.PayResultActivity;
import com.fentadex.logistics.carrier.ui.RechargeActivity;

import com.fentadex.logistics.NumberUtils;
import model.AppConfig;
import util.ServiceCenterCaller;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBalanceActivity extends FinalActivity implements
		View.OnClickListener {
	/**
	 * Request codes must stay distinct, because onActivityResult tells the channels apart only by
	 * these values.
	 */
	private static final int REQUEST_ALIPAY = 0;
	private static final int REQUEST_UNION_PAY = 1;
	private static final int REQUEST_WECHAT = 4;

	@ViewInject(id = R.id.tv_account_balance)
	TextView balanceText;
	@ViewInject(id = R.id.layout_bank_transfer)
	private View bankTransferLayout;
	@ViewInject(id = R.id.layout_alipay)
	private View alipayLayout;
	@ViewInject(id = R.id.layout_china_union)
	private View chinaUnionLayout;
	@ViewInject(id = R.id.layout_wechat)
	private View wechatLayout;
	@ViewInject(id = R.id.btn_withdrew)
	private Button withdrewButton;
	@ViewInject(id = R.id.btn_title_left_img)
	private ImageView backButton;
	@ViewInject(id = R.id.tv_title)
	private TextView titleView;
	@ViewInject(id = R.id.tv_no_money_alert)
	TextView noMoneyAlert;
	/**
	 * Created and initialised on the first WeChat tap, then reused.
	 */
	private WeChatPayHelper wechatPay;

	/**
	 * The bank and Alipay fields are read by hasBankInfo and hasAlipayInfo; their empty defaults
	 * make both checks false until they are set.
	 */
	long balance = 0L;
	int payStatus = 0;
	String cardNo = "";
	String realName = "";
	String alipayAccount = "";

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_balance);
		initViews();
		LogisticsApplication.getInstance().addActivity(this);
		try {
			// A JSON failure while building the event is only printed, so logging never stops the
			// screen from opening.
			reportPageView();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Broadcasts a page-view event as a JSON string in the data extra; the request and referrer
	 * fields are sent as empty strings rather than omitted.
	 */
	private void reportPageView() throws JSONException {
		Intent logIntent = new Intent("com.fentadex.logistics.log.view.my_account");
		JSONObject data = new JSONObject();
		data.put("page_name", "my_account");
		data.put("event_type", "view");
		data.put("element_id", "pageview");
		data.put("request_id", "");
		data.put("refer_request_id", "");
		data.put("refer_page_name", "");

		logIntent.putExtra("data", data.toString());
		sendBroadcast(logIntent);
	}

	private void initViews() {
		titleView.setText(R.string.account_balance);
		backButton.setOnClickListener(new BackClickListener(this));
		// A missing extra gives 0. The value is divided by 100 for display, so 12345 is formatted
		// from 123.45.
		balance = getIntent().getLongExtra("balance", 0L);
		balanceText.setText("" + NumberUtils.formatDouble(balance / 100d));
		// Account type 1 gets the four recharge options and the recharge section; any other type
		// gets only the withdraw button, so only the visible views receive click listeners.
		if (AppConfig.getAccountType() == 1) {
			bankTransferLayout.setVisibility(View.VISIBLE);
			bankTransferLayout.setOnClickListener(this);
			alipayLayout.setVisibility(View.VISIBLE);
			alipayLayout.setOnClickListener(this);
			findViewById(R.id.tv_pay_tag).setVisibility(View.VISIBLE);
			findViewById(R.id.layout_recharge).setVisibility(View.VISIBLE);
			chinaUnionLayout.setVisibility(View.VISIBLE);
			chinaUnionLayout.setOnClickListener(this);
			wechatLayout.setVisibility(View.VISIBLE);
			wechatLayout.setOnClickListener(this);
		} else {
			withdrewButton.setVisibility(View.VISIBLE);
			withdrewButton.setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the balance each time the screen returns to the foreground,
		// including after a payment or withdrawal screen closes.
		loadBalance();
	}

	private void loadBalance() {
		new BalanceTask(this, this).execute();
	}

	private boolean hasBankInfo() {
		return !TextUtils.isEmpty(realName) && !TextUtils.isEmpty(cardNo);
	}

	private boolean hasAlipayInfo() {
		return !TextUtils.isEmpty(alipayAccount);
	}

	@Override
	public void onClick(View v) {
		// Stays empty for the withdraw button and unknown ids, yet the recharge tap event below is
		// still broadcast for every click.
		String type = "";
		switch (v.getId()) {
		case R.id.layout_wechat:
			if(null == wechatPay) {
				wechatPay = new WeChatPayHelper(this);
				wechatPay.init();
			}
			// If WeChat payment is unsupported, only a toast is shown and no payment starts, but
			// the tap is still reported as weixin.
			if( !wechatPay.isPaySupported()) {
				ServiceCenterCaller.showToast("因当前微信版本过低或未安装微信，无法支付！请安装最新版本微信客户端再重试！", this);
			} else {
				startWechatPay();
			}			
			type = "weixin";
			break;
		case R.id.layout_alipay:
			startAlipay();
			type = "alipay";
			break;
		case R.id.layout_china_union:
			startUnionPay();
			type = "yinlian";
			break;
		case R.id.layout_bank_transfer:
			startActivity(new Intent(getBaseContext(), RechargeActivity.class));
			type = "huikuan";
			break;
		case R.id.btn_withdrew:
			showWithdrewConfirm();
			break;
		default:
			break;
		}

		try {
			reportRechargeTap(type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same event shape as reportPageView, with event_type tap, element_id recharge and the channel
	 * type added.
	 */
	private void reportRechargeTap(String type) throws JSONException {
		Intent logIntent = new Intent("com.fentadex.logistics.log.view.my_account");
		JSONObject data = new JSONObject();
		data.put("page_name", "my_account");
		data.put("event_type", "tap");
		data.put("element_id", "recharge");
		data.put("request_id", "");
		data.put("refer_request_id", "");
		data.put("refer_page_name", "");
		data.put("type", type);
		logIntent.putExtra("data", data.toString());
		sendBroadcast(logIntent);
	}

	/**
	 * Only asks for confirmation; the withdrawal itself starts in requestWithdrew.
	 */
	private void showWithdrewConfirm() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提现提醒");
		builder.setMessage("确认提现？提现成功后，提现资金会在48小时内打入您设置的银行账户或支付宝账户！");
		builder.setPositiveButton("确认", new WithdrewConfirmListener(this));
		builder.setNegativeButton("取消", new WithdrewCancelListener(this));
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three channels handle results the same way. RESULT_OK opens PayResultActivity with
		// result true. Otherwise a failure screen with the reason appears only when data exists
		// and carries extern_pay true, so a result with no data, such as a plain cancel, shows
		// nothing.
		if (requestCode == REQUEST_UNION_PAY) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(getBaseContext(),
						PayResultActivity.class);
				intent.putExtra("result", true);
				startActivity(intent);
			} else {
				if (data != null) {
					String msg = data.getStringExtra("reason");
					boolean external = data
							.getBooleanExtra("extern_pay", false);
					if (external) {
						Intent intent = new Intent(getBaseContext(),
								PayResultActivity.class);
						intent.putExtra("reason", msg);
						intent.putExtra("result", false);
						startActivity(intent);
					}
				}
			}

		} else if (requestCode == REQUEST_ALIPAY) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(getBaseContext(),
						PayResultActivity.class);
				intent.putExtra("result", true);
				startActivity(intent);
			} else {
				if (data != null) {
					String msg = data.getStringExtra("reason");
					boolean external = data
							.getBooleanExtra("extern_pay", false);
					if (external) {
						Intent intent = new Intent(getBaseContext(),
								PayResultActivity.class);
						intent.putExtra("reason", msg);
						intent.putExtra("result", false);
						startActivity(intent);
					}
				}
			}
		} else if (requestCode == REQUEST_WECHAT) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(getBaseContext(),
						PayResultActivity.class);
				intent.putExtra("result", true);
				startActivity(intent);
			} else {
				if (data != null) {
					String msg = data.getStringExtra("reason");
					boolean external = data
							.getBooleanExtra("extern_pay", false);
					if (external) {
						Intent intent = new Intent(getBaseContext(),
								PayResultActivity.class);
						intent.putExtra("reason", msg);
						intent.putExtra("result", false);
						startActivity(intent);
					}
				}
			}
		}
	}

	private void startUnionPay() {
		// The type extra and request code travel together; the request code decides which branch
		// of onActivityResult receives the outcome.
		Intent intent = new Intent(getBaseContext(), ExternalPayActivity.class);
		intent.putExtra("type", 3);
		startActivityForResult(intent, REQUEST_UNION_PAY);
	}

	/**
	 * 微信APP支付
	 */
	private void startWechatPay() {
		Intent intent = new Intent(getBaseContext(), ExternalPayActivity.class);
		intent.putExtra("type", 5);
		startActivityForResult(intent, REQUEST_WECHAT);
	}

	private void startAlipay() {
		Intent intent = new Intent(getBaseContext(), ExternalPayActivity.class);
		intent.putExtra("type", 2);
		startActivityForResult(intent, REQUEST_ALIPAY);
	}

	final void requestWithdrew() {
		new WithdrewTask(this, this).execute();
	}

	/**
	 * Both outcomes open the same WithdrewActivity, differing only in the result flag.
	 */
	final void showWithdrewFailed() {
		Intent intent = new Intent(getBaseContext(), WithdrewActivity.class);
		intent.putExtra("result", false);
		startActivity(intent);
	}

	final void showWithdrewSuccess() {
		Intent intent = new Intent(getBaseContext(), WithdrewActivity.class);
		intent.putExtra("result", true);
		startActivity(intent);
	}

	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addActivity in onCreate, so the application's activity list drops this
		// instance.
		LogisticsApplication.getInstance().removeActivity(this);
	}

}
