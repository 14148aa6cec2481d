/*
 * Payment selection screen for an ETC order. onCreate reads the order from the intent, shows the
 * amount with a voucher applied, and loads the pay channels through EtcApi, whose callback fills
 * the list state via addParamItem. Toggling the voucher box asks the server to apply or cancel the
 * red packet, and refreshAmount recomputes the shown total. Pay outcomes come back through
 * onActivityResult or the static pendingResult read in onResume. Either way they lead to
 * showQueryingStatus, which schedules an order-status query two seconds later.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.baseactivity.ParentActivity;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import model.ResultInfo;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;
import payment.CardPayLauncher;
import app.etc.request.EtcApi;
import resource.AppResources;
import app.util.PrefStore;

public class WalletPaySelect extends ParentActivity implements
		View.OnClickListener {
	private static final int PAY_STYLE_CARD = 2;
	private static final String EMPTY_TEXT = "";
	private static final int MSG_PAY_SUCCESS = 1;
	private static final int MSG_PAY_FAIL = 2;
	/**
	 * Values of the stored etcType preference that openNextPage switches on; 0 and any unlisted
	 * value only finish the screen.
	 */
	private static final int NEXT_PAGE_NONE = 0;
	private static final int NEXT_PAGE_CHECK_READER = 3;
	private static final int NEXT_PAGE_CARD_RECHARGE = 2;
	private static final int NEXT_PAGE_TRANSFER = 1;
	/**
	 * onActivityResult compares the literals 600 and 22 rather than these constants, so the two
	 * must stay equal.
	 */
	private static final int RESULT_WAP_PAY = 22;
	private static final int REQUEST_WAP_PAY = 600;
	private static final int PAY_STYLE_NORMAL = 1;
	private ImageView headCloselableBtn;
	ListView listview;
	private TextView txtHeadShip, txtShip, txtEtcNo, txtCarNo, txtAmount,
			txtOrderAmount, txtRedPackage;
	private RelativeLayout layoutHeadShip;
	private TableRow tableRow3, tableRow4;
	CheckBox checkRodPackage;
	String hostnamePort;
	TextView helpTextView;
	int style = 0;
	Button btnPay, btnCancelPay, btnBack, btnCancel;
	int isRealnamed;
	String isFirstAuth;
	String amountStr = "", seqNo = "", realAmount = "", payMode, payChannel,
			remark, bankCode;
	String voucherId, orderNo, orderType, amount, voucherName, etcNo,
			plateNum;
	String voucherAmount = "0";
	double tempMoney;
	byte[] payData;
	int payStatus;
	Dialog progress;
	Context context;
	String couponText, payType;
	private final String cardPayKey = "card_pay", charset = "UTF-8";
	private ResultInfo orderResultInfo;
	private Spinner mySpinner;
	/**
	 * Pay outcome checked in onResume: -1 means none, 0 triggers a paid status query, and a
	 * positive value calls onPayCancelled. Being static, it is shared across instances, so
	 * onCreate resets it.
	 */
	static int pendingResult = -1;
	Date time = new Date();
	boolean isRechargeSuccess = true;
	int whichFunction = 0;
	private RadioGroup mRadioGroup;
	int index = -1, index_pay = -1;
	private int lastposition = -1;
	private boolean isPaying = false;

	ArrayList<String> namelist = new ArrayList<String>();
	ArrayList<String> namecategory = new ArrayList<String>();
	ArrayList<Integer> paytypelist = new ArrayList<Integer>();
	ArrayList<String> chargetypes = new ArrayList<String>();
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> descriptions = new ArrayList<String>();
	ArrayList<Integer> icons = new ArrayList<Integer>();
	int alipayFlag, walletFlag, payFlag;
	public static Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	String merchantType = "merchant", channelCode = "00";

	@Override
	protected void initViews() {
		super.initViews();
		helpTextView = (TextView) findViewById(AppResources.id.textView6);
		listview = (ListView) findViewById(AppResources.id.mylistview);
		txtAmount = (TextView) findViewById(AppResources.id.txtAmount);
		txtRedPackage = (TextView) findViewById(AppResources.id.txtRedPackage);
		txtOrderAmount = (TextView) findViewById(AppResources.id.txtOrderAmount);
		checkRodPackage = (CheckBox) findViewById(AppResources.id.checkRedPackage);
		txtShip = (TextView) findViewById(AppResources.id.txtShip);
		txtHeadShip = (TextView) findViewById(AppResources.id.txtHeadShip);
		txtEtcNo = (TextView) findViewById(AppResources.id.txtEtcNo);
		txtCarNo = (TextView) findViewById(AppResources.id.txtCarNo);
		headCloselableBtn = (ImageView) findViewById(AppResources.id.btnHeadClose);
		layoutHeadShip = (RelativeLayout) findViewById(AppResources.id.layoutHeadShip);
		tableRow3 = (TableRow) findViewById(AppResources.id.tableRow3);
		tableRow4 = (TableRow) findViewById(AppResources.id.tableRow4);
		// Defaults to 0 when the launching intent carries no whichFunction extra.
		whichFunction = getIntent().getIntExtra("whichFunction", 0);
		PrefStore.getInstance(currentActivity).putInt("isPressshop", 0);
		// The box is checked before its listener is attached, so this initial state sends no
		// voucher request to the server.
		checkRodPackage.setChecked(true);
		checkRodPackage
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						submitPay(isChecked);
					}
				});
		txtHeadShip.setText("请您在24小时内完成付款，逾期订单将自动关闭");
		headCloselableBtn.setOnClickListener(this);
		txtShip.setOnClickListener(this);
		tableRow4.setOnClickListener(this);

	}

	/**
	 * Sends "pay" to apply or "cancel" to release the voucher on order seqNo; the same flag is
	 * passed to RedPacketPayCallback.
	 */
	private void submitPay(boolean isChecked) {
		EtcApi.getInstance().payDiscountRedPacket(
				currentActivity,
				seqNo,
				voucherId,
				isChecked ? "pay" : "cancel",
				loadingView,
				new RedPacketPayCallback(this, isChecked));
	}

	/**
	 * BigDecimal keeps decimal money strings exact: "50.00" minus "5" gives "45.00". When use is
	 * false, the full total is shown and realAmount falls back to amountStr. A null or non-numeric
	 * argument throws, and onCreate catches that.
	 */
	void refreshAmount(boolean use, String totalAmount,
			String discountAmount) {
		realAmount = new BigDecimal(totalAmount).subtract(
				new BigDecimal(discountAmount)).toString();
		if (use) {
			txtAmount.setText(formatAmount(realAmount) + "");
			txtRedPackage.setText("代金券已自动抵扣" + voucherAmount + "");
		} else {
			txtAmount.setText(formatAmount(totalAmount) + "");
			txtRedPackage.setText("使用代金券可抵扣" + voucherAmount + "");
			realAmount = amountStr;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any pending outcome hides the loading view before it is handled.
		if (pendingResult > -1) {
			loadingView.setVisibility(8);
		}
		if (pendingResult == 0) {
			// Reset before querying so a later resume does not start a second query.
			pendingResult = -1;
			showQueryingStatus("", "payed", 4);
		} else if (pendingResult > 0) {
			onPayCancelled();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A catch-all wraps the switch, so a null data Intent or missing status extra ends
		// handling with nothing shown.
		try {
			switch(requestCode) {
			// Requests 1 and 3 share handling: RESULT_OK (-1) queries the order as paid with type
			// 1, RESULT_CANCELED (0) calls onPayCancelled, and other codes are ignored.
			case 1:
			case 3:
					if(resultCode==-1) {
						showQueryingStatus("", "payed", 1);
						return;
					}
					if(resultCode==0) onPayCancelled();
					return;
			case 2:
			default:
				return;
			// Status is matched case-insensitively: "success" queries as "payed", "Cancel"
			// cancels, and any other value queries as "fail". Result codes other than 22 count as
			// cancelled.
			case 600:
				if(resultCode==22) {
					Bundle extras = data.getExtras();
					if("SUCCESS".equals(extras.getString("status").toUpperCase())) {
						showQueryingStatus("", "payed", 1);
						return;
					}
					if(!"cancel".equals(extras.getString("status").toLowerCase())) {
						showQueryingStatus("", "fail", 1);
						return;
					}
					onPayCancelled();
				} else {
					onPayCancelled();
				}
			}
		} catch (Exception e) {
			
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; the view fields used below are assigned in
		// initViews.
		setContentView(AppResources.layout.wallet_pay_select);
		super.onCreate(savedInstanceState);
		try {
			// Clears any outcome left by an earlier instance so onResume does not act on it.
			pendingResult = -1;
			Intent itt = getIntent();
			style = itt.getIntExtra("style", 0);
			txtShip.setVisibility(View.GONE);
			tableRow3.setVisibility(View.GONE);
			tableRow4.setVisibility(View.GONE);
			seqNo = itt.getStringExtra("seqNo");
			// Both seqNo and orderNo come from the same "seqNo" extra.
			orderNo = itt.getStringExtra("seqNo");
			etcNo = itt.getStringExtra("etcNo");
			orderType = itt.getStringExtra("");
			plateNum = itt.getStringExtra("plateNum");
			amountStr = itt.getStringExtra("amount");
			txtOrderAmount
					.setText(formatAmount(amountStr) + "");
			txtEtcNo.setText(etcNo);
			txtCarNo.setText(plateNum);
			// voucherAmount is still "0" here, so realAmount starts equal to the amount, e.g. "30"
			// minus "0" gives "30".
			refreshAmount(true, amountStr, voucherAmount);
		} catch (Exception e) {
			// If parsing or any view update fails, the undiscounted amount is used as the amount
			// to pay.
			realAmount = amountStr;
		}

		setTitleBar(true, false, true, "", AppResources.color.my_color_1, 0, 0, 1);
		loadPayList();

		helpTextView.setText(Html.fromHtml(""));
		helpTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// Taps on pay methods are handled by PayMethodItemClickListener with access to this
		// screen's list state.
		listview.setOnItemClickListener(new PayMethodItemClickListener(this));

	}

	/**
	 * Walks every network interface and each of its addresses, keeping the last non-loopback one,
	 * IPv4 or IPv6. If none is found or listing fails, the initial value is returned.
	 */
	public String getLocalIpAddress() {
		String strIp = "";
		try {

			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						strIp = inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("WifiPreference IpAddress", ex.toString());
		}

		return strIp;
	}

	@Override
	public void onClick(View v) {
		if (v == headCloselableBtn) {
			layoutHeadShip.setVisibility(View.GONE);
		}
	}

	// 显示查询提示，2秒后查询订单状态
	void showQueryingStatus(String searchingString, String status,
			int paymenType) {
		// Exceptions from updating the loading views are ignored, so the status query is still
		// scheduled.
		try {
			loadingView.setVisibility(View.VISIBLE);
			progressText.setText(searchingString + ",正在查询订单状态,请稍后");
		} catch (Exception e) {

		}
		queryStatus(paymenType, status);
	}

	private void queryStatus(int paymenType, String payOrderStatus) {
		// The new Handler uses the calling thread's Looper; callers here are lifecycle callbacks,
		// so OrderQueryRunnable runs on the main thread after 2000 ms.
		Handler timer = new Handler();
		timer.postDelayed(new OrderQueryRunnable(this, paymenType,
				payOrderStatus), 2000);
	}

	/**
	 * Routing: 2 launches card pay, 3 opens transfer info only when the smart card reader is ready
	 * and card pay otherwise, and 1 opens transfer info with type 1. In every case the screen then
	 * finishes.
	 */
	final void openNextPage() {
		switch (PrefStore.getInstance(context).getInt("etcType",
				0)) {
		case NEXT_PAGE_CARD_RECHARGE:
			CardPayLauncher.getInstance().launch(currentActivity, false);
			break;
		case NEXT_PAGE_CHECK_READER:
			if (BaseApplication.smartCardReader.isReady()) {
				Intent intent = new Intent(currentActivity, EtcTranferInfoActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
			} else {
				CardPayLauncher.getInstance().launch(currentActivity, false);
			}
			break;
		case NEXT_PAGE_TRANSFER:
			Intent intent = new Intent(currentActivity, EtcTranferInfoActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		}
		this.finish();
	}

	/**
	 * CLEAR_TOP brings an existing details screen to the front and closes the activities above it;
	 * this screen also finishes.
	 */
	final void openOrderDetails(int loadOrderType) {
		Intent itIntent = new Intent(currentActivity, EtcOrderDetailsActivity.class);
		itIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		itIntent.putExtra("seqNo", seqNo);
		itIntent.putExtra("orderState", "payed");
		itIntent.putExtra("payType", loadOrderType);
		startActivity(itIntent);
		finish();
	}

	final void onPayCancelled() {
	}

	private void loadPayList() {
		loadingView.setVisibility(View.VISIBLE);
		// The layout argument is a new LinearLayout rather than loadingView; PayListCallback
		// receives this activity to fill the lists.
		EtcApi.getInstance().queryPayChannel(this,
				new LinearLayout(currentActivity), new PayListCallback(this));
	}

	/**
	 * Items of paramType 2, the value of PAY_STYLE_CARD, are skipped. Other items append the
	 * Chinese name to chargetypes and the value, JSON name and description to the caller's lists
	 * in that order.
	 */
	final void addParamItem(String paramNameCn, int paramType,
			int paramValue, JSONObject localJSONObject,
			ArrayList<String> paramKeys, ArrayList<String> paramDescription,
			ArrayList<Integer> values) {
		if (2 == paramType)
			return;
		try {
			this.chargetypes.add(paramNameCn);
			values.add(Integer.valueOf(paramValue));
			paramKeys.add(localJSONObject.getString("paramNameCn"));
			paramDescription.add(localJSONObject.getString("description"));
		} catch (JSONException e) {
			     e.printStackTrace();
		}
		return;

	}

	final void requestAlipaySign() {
		// A single key/value row that PayJsonBuilder turns into the JSON body holding the order's
		// seqNo.
		String[][] payListItem = {{"seqNo", seqNo}};
		String params = PayJsonBuilder.toJsonObject(payListItem).toString();
		try {
			HttpHelper.postJson(
					WalletPaySelect.this,
					params,
					new StringBuilder(String.valueOf(ServerUrls.baseUrl))
							.append("/etc3rd/alipay/getSign").toString(),
					new AlipayOrderCallback(WalletPaySelect.this,
							WalletPaySelect.this, loadingView));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void requestPayOrder() {
		String[][] payItems = {};
		String param = PayJsonBuilder.toJsonObject(payItems).toString();
		try {
			HttpHelper.postJson(WalletPaySelect.this, param,
					ServerUrls.baseUrl + "",
					new PayCallback(WalletPaySelect.this,
							WalletPaySelect.this, loadingView));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handler bound to this activity through CallbackHandler.
	 */
	public Handler callbackHandler = new CallbackHandler(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
