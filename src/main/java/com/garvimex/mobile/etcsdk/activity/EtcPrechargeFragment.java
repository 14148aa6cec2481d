/*
 * Screen for topping up an ETC card. The user picks a preset amount from a grid or types a custom
 * one, can ask for an invoice, and submits an order. onCreateView binds the views, requests the
 * amount bounds and presets (answered later by AmountLoadCallback) and fills card, car and address
 * fields from application-wide state; ETCList, AddressList and InputAutoEditText hand back changes
 * through onActivityResult. The listener classes in this package write straight into the
 * package-private fields here: totalText holds the chosen amount as "￥" plus the number, and
 * submit strips that sign, builds the order items, validates with checkAmount and posts the order
 * JSON.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.widget.MyGridViewFill;

import butterknife.ButterKnife;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;
import app.wallet.recharge.RechargeOrder;
import app.etc.request.EtcApi;
import res.AppResources;
import app.util.CommonUtils;
import app.util.DataHelper;
import util.NetworkWarningDialog;
import app.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EtcPrechargeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Value of the "noCardCharge" intent extra that makes the card row clickable and shows the
	 * delete icon.
	 */
	private static final int NO_CARD_CHARGE_ON = 1;
	private static final int SCROLL_DELAY = 200;
	private static final String EMPTY = "";
	/**
	 * Text size in sp for a filled-in card number; clearing the card through deleteImage shrinks
	 * it to 16.
	 */
	private static final int ETC_NO_TEXT_SIZE = 24;

	private RadioGroup invoiceGroup;
	RadioButton zhizhiRadio;
	RadioButton dianziRadio;
	TextView mobileText;

	private static final String LOG_TAG = "garvimex";
	private ScrollView progressScroll;

	private TextView listToggleText;

	LinearLayout otherLayout;

	EditText otherEdit;

	TextView tipText;

	MyGridViewFill amountGrid;

	TextView etcTitle;

	private TextView etcNoText;

	private LinearLayout progressLayout;

	TextView totalText;

	LinearLayout invoiceLayout;

	private ToggleButton invoiceSwitch;

	ScrollView mainScroll;

	private RelativeLayout etcNoLayout;

	private TextView carNoText;

	TextView nameText;

	TextView addressText;

	private TextView invoiceText;

	private Button submitButton;

	private ImageView progressImage;

	private ImageView deleteImage;

	String phone;
	String name;
	String invoiceHeader;

	/**
	 * Amount bounds as strings, null until AmountLoadCallback stores them; checkAmount refuses
	 * every amount while either is null.
	 */
	String maxAmount;

	String minAmount;

	private int noCardChargeMode = 0;

	/**
	 * Position in amounts of the highlighted preset button, or -1 when none is highlighted, as
	 * after the custom field gains focus.
	 */
	int selectedIndex = -1;

	/**
	 * Presets in server order, filled by AmountLoadCallback and drawn by AmountAdapter.
	 */
	List<String> amounts = new ArrayList<String>();

	/**
	 * AmountLoadCallback attaches this instance; onActivityCreated attaches a separate one first.
	 */
	AmountAdapter amountAdapter = new AmountAdapter();

	/**
	 * Items for one order: the card entry, plus an invoice entry when invoicing is on; cleared at
	 * the start of each submit.
	 */
	List<Map<String, String>> orderItems = new ArrayList<Map<String, String>>();

	/**
	 * Looks up each view by id and wires the click listeners, so it must run before anything reads
	 * these fields. Submit starts disabled and is enabled only once a card number is filled in by
	 * fillSavedEtcInfo or by a 101 result.
	 */
	protected void bindViews(View page) {
		progressScroll = (ScrollView) page
				.findViewById(AppResources.IdRes2.prechargeProgressRelative);
		listToggleText = (TextView) page
				.findViewById(AppResources.IdRes2.prechargeiKowenList);
		otherLayout = (LinearLayout) page
				.findViewById(AppResources.IdRes2.linear_other);
		otherEdit = (EditText) page
				.findViewById(AppResources.IdRes2.edt_other);
		tipText = (TextView) page.findViewById(AppResources.IdRes2.txt_tip);
		amountGrid = (MyGridViewFill) page
				.findViewById(AppResources.IdRes2.my_gridview);
		etcTitle = (TextView) page
				.findViewById(AppResources.IdRes2.txt_etc_title);
		etcNoText = (TextView) page
				.findViewById(AppResources.IdRes2.txt_etc_no);
		progressLayout = (LinearLayout) page
				.findViewById(AppResources.IdRes2.progress_layout);
		totalText = (TextView) page
				.findViewById(AppResources.IdRes2.txt_total);
		invoiceLayout = (LinearLayout) page
				.findViewById(AppResources.IdRes2.layout_invoice);
		invoiceSwitch = (ToggleButton) page
				.findViewById(AppResources.IdRes2.switch1);
		mainScroll = (ScrollView) page
				.findViewById(AppResources.IdRes2.scrollView1);
		etcNoLayout = (RelativeLayout) page
				.findViewById(AppResources.IdRes2.layout_etcno);
		carNoText = (TextView) page.findViewById(AppResources.IdRes2.txt_carno);
		nameText = (TextView) page.findViewById(AppResources.IdRes2.txt_name);
		addressText = (TextView) page
				.findViewById(AppResources.IdRes2.txt_address);
		invoiceText = (TextView) page
				.findViewById(AppResources.IdRes2.txt_invoice);
		submitButton = (Button) page.findViewById(AppResources.IdRes2.btn_submit);
		progressImage = (ImageView) page
				.findViewById(AppResources.IdRes2.progressImage);
		deleteImage = (ImageView) page
				.findViewById(AppResources.IdRes2.imageDelete);
		invoiceGroup = (RadioGroup) page
				.findViewById(AppResources.IdRes2.radioGroupInvoice);
		zhizhiRadio = (RadioButton) page
				.findViewById(AppResources.IdRes2.radioZhizhi);
		dianziRadio = (RadioButton) page
				.findViewById(AppResources.IdRes2.radioDianzi);
		mobileText = (TextView) page.findViewById(AppResources.IdRes2.txtMobile);

		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		invoiceText.setOnClickListener(this);
		addressText.setOnClickListener(this);
		nameText.setOnClickListener(this);
		mobileText.setOnClickListener(this);
		listToggleText.setOnClickListener(this);
		invoiceGroup.setOnCheckedChangeListener(new InvoiceTypeListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Activity act = getActivity();
		if (resultCode == act.RESULT_OK) {
			// Only RESULT_OK with request codes 101 to 104 gets past this switch; cancels and
			// other codes change nothing.
			switch (requestCode) {
			case 101:
			case 102:
			case 103:
			case 104:
				break;
			default:
				return;
			}
			switch (requestCode) {
			case 101:
				// With no data back from the card list, the host activity is closed.
				if (data == null) {
					act.finish();
					return;
				}
				etcNoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
				// The spaced card number loses as many leading characters as etcTitle's text has;
				// a number shorter than that throws here.
				etcNoText.setText(DataHelper.instance.groupWithSpaces(
						data.getStringExtra("etcno")).substring(
						etcTitle.length()));
				carNoText.setText(data.getStringExtra("carno"));
				submitButton.setEnabled(true);
				// invoiceHeader keeps the card's registered name, which submit compares with the
				// invoice text the user may have edited.
				invoiceHeader = data.getStringExtra("name");
				invoiceText.setText(invoiceHeader);
				break;
			case 102:
				// A failure while reading the address extras is only logged, leaving the fields
				// set before it.
				try {
					phone = data.getStringExtra("phone");
					name = data.getStringExtra("name");
					nameText.setText(name + "  " + phone);
					addressText.setText(data.getStringExtra("address"));
				} catch (Exception e) {
					CommonUtils.logInfo(e.toString());
				}
				break;
			case 103:
				invoiceText.setText(data.getStringExtra("content"));
				break;
			case 104:
				mobileText.setText(data.getStringExtra("content"));
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(AppResources.LayoutIds.precharge_etc_new,
				container, false);
		ButterKnife.bind(this, view);
		// A missing extra gives 0, which hides the card-change controls.
		noCardChargeMode = getActivity().getIntent().getIntExtra(
				"noCardCharge", 0/* 默认关闭 */);
		bindViews(view);
		if (NO_CARD_CHARGE_ON == noCardChargeMode) {
			progressScroll.setVisibility(View.VISIBLE);
			progressImage.setVisibility(View.GONE);
			etcNoLayout.setOnClickListener(this);
			deleteImage.setVisibility(View.VISIBLE);
			deleteImage.setOnClickListener(this);
		} else {
			progressScroll.setVisibility(View.GONE);
			deleteImage.setVisibility(View.GONE);
			progressImage.setVisibility(View.VISIBLE);
		}
		invoiceSwitch.setOnCheckedChangeListener(new InvoiceSwitchListener(this));

		// loadAmounts only starts the request; its result arrives later, while fillSavedEtcInfo
		// fills the card and address fields right away.
		loadAmounts();
		fillSavedEtcInfo();
		return view;
	}

	/**
	 * Applies three sources in order: the default address, the current card, then
	 * EtcTranferHomeActivity's static card. A later non-empty card source overwrites the card
	 * fields set by an earlier one. Any exception, such as a null defaultAddress or a card number
	 * shorter than etcTitle's text, is logged and skips every step after it.
	 */
	private void fillSavedEtcInfo() {

		try {
			if (BaseApplication.defaultAddress.getName() != null
					&& !EMPTY.equals(BaseApplication.defaultAddress.getName())) {

				nameText.setText(BaseApplication.defaultAddress.getName() + "  "
						+ BaseApplication.defaultAddress.getPhone());

				addressText.setText(BaseApplication.defaultAddress.getAddress());
				
				phone=BaseApplication.defaultAddress.getPhone();
				
				name=BaseApplication.defaultAddress.getName();

			}

			// EMPTY.equals(null) is false, so a null code passes the first test and is stopped by
			// the null check.
			if (!EMPTY.equals(BaseApplication.currentEtcCard.getetcCode())
					&& BaseApplication.currentEtcCard.getetcCode() != null
					) {

				etcNoText.setText(DataHelper.instance.groupWithSpaces(
						BaseApplication.currentEtcCard.getetcCode()).substring(
						etcTitle.length()));

				carNoText.setText(BaseApplication.currentEtcCard.getPlateNum());
				
				etcNoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ETC_NO_TEXT_SIZE);
				
				submitButton.setEnabled(true);
				
				invoiceHeader = BaseApplication.currentEtcCard.getName();
				invoiceText.setText(invoiceHeader);

			}

			if (!EMPTY.equals(EtcTranferHomeActivity.cardNo )) {

				etcNoText.setText(DataHelper.instance.groupWithSpaces(
						EtcTranferHomeActivity.cardNo).substring(
						etcTitle.length()));

				carNoText.setText(EtcTranferHomeActivity.plateNum);
				
				etcNoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ETC_NO_TEXT_SIZE);
				
				submitButton.setEnabled(true);
				
				invoiceHeader = EtcTranferHomeActivity.packageName;
				invoiceText.setText(invoiceHeader);

			}
		} catch (Exception e) {
			CommonUtils.logInfo(e.toString());
		}

	}

	/**
	 * Starts the base-data request; AmountLoadCallback later fills minAmount, maxAmount and
	 * amounts and attaches the grid adapter.
	 */
	private void loadAmounts() {
		EtcApi.getInstance().loadBaseData(
				getActivity(),
				progressLayout,
				new AmountLoadCallback(this));
	}

	/**
	 * Called by AmountLoadCallback only once presets arrive; each call adds another text watcher
	 * to otherEdit.
	 */
	final void bindAmountInput() {
		otherEdit.addTextChangedListener(new AmountTextWatcher(this));
		otherEdit.setOnFocusChangeListener(new AmountFocusListener(this));
	}

	// leadingStrip: the text starts with the currency sign, which is skipped
	final boolean checkAmount(String total, boolean leadingStrip) {
		// Returns false while minAmount or maxAmount is not loaded, and parseFloat throws on
		// non-numeric text. Values are truncated to int, and maxVal holds the lower bound. Checks
		// run in order: zero, range, multiple of 100. With a 100 to 5000 range, "￥250.50" becomes
		// 250, passes the range and fails the multiple-of-100 check. "500" passes and writes
		// "￥500.00" to totalText.
		int payableAmount;
		String endString = leadingStrip ? total.substring(1, total.length())
				: total;
		payableAmount = (int) Float.parseFloat(endString);
		if (minAmount == null || maxAmount == null) {
			return false;
		}
		int maxVal = (int) Float.parseFloat(minAmount);
		int max = (int) Float.parseFloat(maxAmount);
		if (payableAmount == 0) {
			ToastHelper.getInstance().showCustomToast(getActivity(),
					"请选择或输入充值金额!");
			return false;
		}
		// The toasts show the raw bound strings such as "100.00", while the comparison uses the
		// truncated ints.
		if ((payableAmount < maxVal) || (payableAmount > max)) {
			if (payableAmount < maxVal) {
				ToastHelper.getInstance().showCustomToast(getActivity(),
						"对不起，您输入的最低充值金额小于" + minAmount + "元，请重新输入!");
				return false;
			} else {
				ToastHelper.getInstance().showCustomToast(getActivity(),
						"对不起，您输入的最大充值金额不得大于" + maxAmount + "元，请重新输入！");
				return false;
			}
		}
		if (payableAmount % 100 == 0) {
			totalText.setText("￥"
					+ payableAmount + ".00");
			return true;
		}
		ToastHelper.getInstance().showCustomToast(getActivity(),
				"对不起,您输入的充值金额必须是100的整数倍,请重新输入!");
		return false;
	}

	/**
	 * Grid adapter over amounts. getItem returns null and getItemId 0, so the grid exposes no item
	 * data; each button carries its amount text and its own click listener.
	 */
	class AmountAdapter extends BaseAdapter {

		// Owning fragment, reached by the item click listeners
		final EtcPrechargeFragment fragment = EtcPrechargeFragment.this;

		@Override
		public int getCount() {
			return amounts.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Button button;
			// A recycled view keeps its Button in the tag, so findViewById runs once per inflated
			// view.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						AppResources.LayoutIds.amount_item, null);
				button = (Button) convertView
						.findViewById(AppResources.IdRes2.button_amount);
				convertView.setTag(button);
			} else {
				button = (Button) convertView.getTag();
			}
			// Styling is set again on every bind because a recycled view keeps whatever it showed
			// last.
			if (position == selectedIndex) {
				button.setBackgroundResource(AppResources.Icons.layout_border_circle_green);
				button.setTextColor(-1);
			} else {
				button.setBackgroundResource(AppResources.Icons.layout_border_circle);
				button.setTextColor(-5855578);
			}
			button.setText(amounts.get(position));

			// A new listener on each bind ties the click to this position even when the view is
			// reused.
			button.setOnClickListener(new AmountItemClickListener(this,
					position));
			return convertView;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreateView, so amountGrid is already bound.
		amountGrid.setAdapter(new AmountAdapter());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@SuppressLint("NewApi")
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(getActivity().INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(getActivity().getWindow()
					.getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * Invoice kind sent with the order: "1" by default, "1" or "2" from InvoiceTypeListener, and
	 * "0" set by submit when invoicing is off.
	 */
	String ticketType = "1";

	@Override
	public void onClick(View view) {
		// Request codes here match the cases handled in onActivityResult.
		if (view == etcNoLayout) {
			startActivityForResult(
					new Intent(getActivity(), ETCList.class).putExtra("type", 2), 101);
		} else if (view == invoiceText) {
			startActivityForResult(
					new Intent(getActivity(), InputAutoEditText.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("type", 103)
					.putExtra("content", invoiceText.getText().toString()), 103);
		} else if (view == mobileText) {
			startActivityForResult(
					new Intent(getActivity(), InputAutoEditText.class).addFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("type", 104)
					.putExtra("content", mobileText.getText().toString()), 104);
		} else if (view == addressText || view == nameText) {
			Intent intent = new Intent(getActivity(), AddressList.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("request", "quancun");
			intent.putExtra("userid", BaseApplication.sessionToken);
			startActivityForResult(intent, 102);
		} else if (view == submitButton) {
			// totalText always starts with "￥", so dropping the first character leaves the number:
			// "￥300.00" gives "300.00".
			String totalString = totalText.getText().toString();
			String amount = totalString.substring(1, totalString.length());
			// Clearing first keeps items from an earlier submit out of this order.
			orderItems.clear();
			Map<String, String> etc = new HashMap<String, String>();
			etc.put("ETCCode", EMPTY
					+ DataHelper.instance.removeSpaces(etcNoText.getText()
							.toString()));
			etc.put("plateNum", carNoText.getText().toString());
			etc.put("payableAmount", amount);
			orderItems.add(etc);

			if (invoiceSwitch.isChecked()) {

				try {

					// A mismatch between the card name and the invoice header does not stop the
					// order. A null invoiceHeader throws here; the catch logs it and the order
					// goes on without an invoice item.
					if (!invoiceHeader.equals(invoiceText.getText().toString())) {
						CommonUtils.openPage(
								getActivity(),
								"您的开票抬头名称与卡登记名称不符，请及时前往助手-ETC专用发票上传证明资料");
					}

					Map<String, String> invoice = new HashMap<String, String>();
					if ("1".equals(ticketType)) {
						invoice.put("phone", mobileText.getText().toString());
					} else {
						// For ticketType "2", empty address or name stops the submit here, before
						// the amount is checked.
						if (addressText.length() <= 0 || nameText.length() <= 0) {
							CommonUtils.openPage(
									getActivity(),
									"请填写发票信息");
							return;
						}
						invoice.put("postAddress", DataHelper.instance
								.stripSpecialChars(addressText.getText().toString()));
						invoice.put("phone", phone);
						invoice.put("addressee", nameText.getText().toString());
					}

					invoice.put("invoiceHeader", invoiceText.getText().toString());
					invoice.put("payableAmount", amount);
					invoice.put("amount", amount);
					invoice.put("type", "etcInvoice");
					invoice.put("ticketType", ticketType);
					orderItems.add(invoice);
				} catch (Exception e) {
					CommonUtils.logInfo(e.toString());
				}
			}else{
				// This "0" stays in ticketType until InvoiceTypeListener sets it again.
				ticketType="0";
			}
			// The items are built before validation; a failing check posts nothing and clears the
			// custom field.
			if (checkAmount(totalText.getText().toString(), true)) {
				NetworkWarningDialog.getInstance().showWarning(
						getActivity(),"您正在使用2G网络，存在充值/写卡失败的风险。请更换3G/4G/WIFI网络环境进行充值/写卡");
				try {
					// The order JSON carries the invoice flag, the session token, the card number
					// without spaces, the amount twice and the item count taken from orderItems.
					String payJson = PayJsonBuilder.buildPayJson(
							invoiceSwitch.isChecked(),
							BaseApplication.sessionToken,
							EMPTY
									+ DataHelper.instance.removeSpaces(etcNoText
											.getText().toString()), amount,
							amount, "0", 10, orderItems.size(),
							EtcCardActivity.CARD_TYPE, orderItems);
					// RechargeOrder handles the response and gets noCardChargeMode along with the
					// endpoint path.
					HttpHelper
							.postJson(
									getActivity(),
									payJson,
									ServerUrls.baseUrl + "/app/order/subscribe",
									new RechargeOrder(getActivity(),
											progressLayout,
											"/app/order/subscribe",
											noCardChargeMode));
				} catch (Exception e) {
					CommonUtils.logInfo(e.toString());
				}
			} else {
				// Once bindAmountInput has run, this clear makes AmountTextWatcher reset the total
				// to ￥0.00.
				otherEdit.setText(EMPTY);
			}
		} else if (view == this.deleteImage) {
			// Clearing the card also disables submit until a new card comes back through request
			// 101.
			etcNoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			etcNoText.setText(EMPTY);
			carNoText.setText(EMPTY);
			submitButton.setEnabled(false);
		} else if (view.getId() == AppResources.IdRes2.prechargeiKowenList) {
			progressScroll.setVisibility(View.GONE);
		}

	}

}
