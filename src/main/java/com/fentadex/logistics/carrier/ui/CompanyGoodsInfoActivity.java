/*
 * Shows one company goods record by reading it from a content provider row keyed by the msgId
 * extra, and overlays its quote and payment state on the same screen. onCreate binds the views,
 * then fillData fills the static fields from the cursor and starts a QuoteStateTask. refreshStatus
 * later switches buttons, tips and status labels from a QuoteInfo and stores its quote id. The
 * cursor opened in fillData stays in a field, so startPay can read the company fields again when
 * paying, together with that quoteId. onResume starts another status load each time the screen
 * returns.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.City;
import app.place.PlaceManager;
import app.truck.TruckTypes;
import com.fentadex.logistics.R;
import com.fentadex.logistics.NumberUtils;
import com.fentadex.logistics.common.ui.ViewWebContentActivity;
import com.fentadex.logistics.config.ServerEnvironment;
import com.fentadex.logistics.model.CompanyGoodsRecord;
import data.QuoteInfo;
import model.PayOrder;
import order.OrderManager;
import permission.PermissionChecker;
import util.DateFormatter;
import util.ServiceCenterCaller;
import util.TextChecker;

public class CompanyGoodsInfoActivity extends Activity implements
		View.OnClickListener {

	private TextView statusText;

	private TextView feeText;

	private LinearLayout moreQuoteLayout;

	private TextView moneyText;

	private TextView payStatusText;

	private LinearLayout moreMoneyLayout;

	private LinearLayout payTipLayout;

	private LinearLayout quoteTipLayout;

	/**
	 * Quote id copied from the last QuoteInfo that had at least one quote. It stays 0 until then
	 * and is sent with the pay order.
	 */
	private long quoteId;

	LinearLayout buttonLayout;
	
	Button quoteButton;

	private Button payButton;

	/**
	 * Row id from the "msgId" extra, or -1 when the extra is absent. Only values of 1 or more lead
	 * to a query and a status load.
	 */
	long msgId;

	/**
	 * Stays null when msgId is below 1. It is not closed here because startPay rereads its first
	 * row.
	 */
	private Cursor cursor = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_goods_info);
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.company_goods_detail);
		// initViews must run first, since fillData and the status refresh write into the fields it
		// binds.
		initViews();
		fillData();

	}

	private void initViews() {
		quoteButton = (Button) findViewById(R.id.btn_quote);
		payButton = (Button) findViewById(R.id.btn_pay);
		buttonLayout = (LinearLayout) findViewById(R.id.ll_button);
		moreQuoteLayout = (LinearLayout) findViewById(R.id.ll_more_quote);
		moreMoneyLayout = (LinearLayout) findViewById(R.id.ll_more_money);
		payTipLayout = (LinearLayout) findViewById(R.id.ll_pay_tip);
		quoteTipLayout = (LinearLayout) findViewById(R.id.ll_quote_tip);
		moneyText = (TextView) findViewById(R.id.tv_money);
		payStatusText = (TextView) findViewById(R.id.tv_pay_status);
		statusText = (TextView) findViewById(R.id.tv_status);
		feeText = (TextView) findViewById(R.id.tv_fee);
		findViewById(R.id.btn_title_left_img).setOnClickListener(this);
		findViewById(R.id.btn_get_more_info).setOnClickListener(this);
		findViewById(R.id.btn_get_more_info_quote).setOnClickListener(this);
		payButton.setOnClickListener(this);
		quoteButton.setOnClickListener(this);
	}

	private void fillData() {

		msgId = getIntent().getLongExtra("msgId", -1);
		if (msgId >= 1) {
			// Selects the single row whose _id equals msgId. The null projection returns all
			// columns, which the getColumnIndex lookups below rely on.
			cursor = getContentResolver().query(
					CompanyGoodsRecord.contentUri,
					null,
					"_id=? ",
					new String[] { ""
							+ msgId }, null);
			// Starts the quote status load right after the query, before the row is bound. Because
			// onResume also calls loadDetail, a fresh open starts two loads.
			loadDetail(msgId);
			getResources().getStringArray(
					R.array.trucks_type_old);
			String[] pZhuangTypes = getResources().getStringArray(
					R.array.pack_type);
			// Binds nothing when the row is missing, which leaves the layout's default texts in
			// place.
			if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
				City startPlace = PlaceManager.getInstance(this).getPlace(
						cursor.getInt(cursor
								.getColumnIndex("_start")));
				City endPlace = PlaceManager.getInstance(this).getPlace(
						cursor.getInt(cursor
								.getColumnIndex("_end")));

				double truckLength = cursor.getDouble(cursor
						.getColumnIndex("_truckLength"));
				double goodsWeight = cursor.getDouble(cursor
						.getColumnIndex("_goodsWeight"));
				double goodsCapacity = cursor
						.getDouble(cursor
								.getColumnIndex("_goodsCapacity"));
				int truckType = cursor.getInt(cursor
						.getColumnIndex("_truckType"));
				// _quotedPrice is divided by 100 in integer math, so 12345 becomes 123 and values
				// from 0 to 99 become 0, which then shows the unknow string.
				int price = cursor.getInt(cursor
						.getColumnIndex("_quotedPrice")) / 100;

				((TextView) findViewById(R.id.tv_start)).setText(startPlace
						.getName());
				((TextView) findViewById(R.id.tv_end)).setText(endPlace.getName());
				TextView publishTimeText = (TextView) findViewById(R.id.tv_publish_time);
				publishTimeText
						.setText(DateFormatter
								.format(cursor
										.getLong(cursor
												.getColumnIndex("_createTime")),
										"yyyy-MM-dd HH:mm"));

				TextView lengthText = (TextView) findViewById(R.id.tv_length);
				lengthText.setText(TextChecker.formatLength(truckLength));
				TextView weightText = (TextView) findViewById(R.id.tv_weight);
				// Weight and volume show a formatted number plus unit only when above zero. A
				// value of 0 or below shows the unknow string.
				weightText
						.setText(goodsWeight > 0 ? NumberUtils
								.formatDouble(goodsWeight) + getString(R.string.unit_ton)
								: getString(R.string.unknow));
				TextView volumeText = (TextView) findViewById(R.id.tv_volume);
				volumeText
						.setText(goodsCapacity > 0 ? NumberUtils
								.formatDouble(goodsCapacity)
								+ getString(R.string.unit_cube)
								: getString(R.string.unknow));
				TextView priceText = (TextView) findViewById(R.id.tv_reference_price);
				priceText
						.setText(price > 0 ? (price + getString(R.string.yuan))
								: getString(R.string.unknow));
				TextView truckTypeText = (TextView) findViewById(R.id.tv_trucks_type);
				truckTypeText
						.setText(TruckTypes.getTruckTypeLabel(truckType));
				TextView companyText = (TextView) findViewById(R.id.tv_company_name);
				companyText.setText(cursor.getString(cursor
						.getColumnIndex("_companyName")));
				TextView contactText = (TextView) findViewById(R.id.tv_contact_people);
				contactText.setText(cursor.getString(cursor
						.getColumnIndex("_companyContact")));
				TextView goodsNameText = (TextView) findViewById(R.id.tv_goods_name);
				goodsNameText
						.setText(cursor.getString(cursor
								.getColumnIndex("_goodsName")));
				TextView packTypeText = (TextView) findViewById(R.id.tv_pack_type);
				// _packType is used directly as an index into the pack_type array, so it must lie
				// between 0 and the array length minus one.
				packTypeText.setText(pZhuangTypes[cursor.getInt(cursor
						.getColumnIndex("_packType"))]);
				TextView loadTimeText = (TextView) findViewById(R.id.tv_load_time);
				loadTimeText
						.setText(DateFormatter
								.format(cursor
										.getLong(cursor
												.getColumnIndex("_loadTime")),
										"yyyy-MM-dd HH:mm"));

			}
		}
	}

	void loadDetail(long id) {
		QuoteStateTask loadMoreTask = new QuoteStateTask(this, this, id);
		loadMoreTask.execute();
	}

	/**
	 * Hides every button and tip first, then shows only what the quote state calls for, so
	 * repeated calls leave nothing visible from an earlier state. moreMoneyLayout and
	 * moreQuoteLayout are only ever made visible here.
	 */
	void refreshStatus(QuoteInfo quoteInfo) {
		buttonLayout.setVisibility(View.GONE);
		quoteButton.setVisibility(View.GONE);
		payButton.setVisibility(View.GONE);

		payTipLayout.setVisibility(View.GONE);

		quoteTipLayout.setVisibility(View.GONE);

		// With no quotes yet, only the quote button and its tip are shown. The money, fee and
		// status views are left untouched.
		if (quoteInfo.getQuoteCount() < 1) {
			buttonLayout.setVisibility(View.VISIBLE);
			quoteButton.setVisibility(View.VISIBLE);
			quoteTipLayout.setVisibility(View.VISIBLE);
		} else {

			// Pay status 1 and -1 both show the money with a status suffix. Any other value shows
			// the pay tip and pay button instead.
			if (quoteInfo.getPayStatus() == 1) {
				moreMoneyLayout.setVisibility(View.VISIBLE);
				moneyText.setText(quoteInfo.getMoney() + getString(R.string.yuan));
				payStatusText.setText("(" + getString(R.string.pay_status_pay)
						+ ")");
			} else if (quoteInfo.getPayStatus() == -1) {
				moreMoneyLayout.setVisibility(View.VISIBLE);
				moneyText.setText(quoteInfo.getMoney() + getString(R.string.yuan));
				payStatusText
						.setText("(" + getString(R.string.pay_status_refused)
								+ ")");

			}

			else {
				payTipLayout.setVisibility(View.VISIBLE);
				buttonLayout.setVisibility(View.VISIBLE);
				payButton.setVisibility(View.VISIBLE);
			}

			moreQuoteLayout.setVisibility(View.VISIBLE);
			quoteId = quoteInfo.getQuoteId();
			quoteButton.setVisibility(View.GONE);
			feeText.setText(quoteInfo.getFee() + getString(R.string.yuan));

			// Runs after the pay-status branch, so it can override it. For example, pay status 0
			// with quote status -1 first shows buttonLayout, then hides it again. Status values
			// outside -1 to 2 leave statusText unchanged.
			switch (quoteInfo.getQuoteStatus()) {
			case -1:
				statusText
						.setText("("
								+ "\u7ade\u4ef7\u5931\u8d25"
								+ ")");
				buttonLayout.setVisibility(View.GONE);
				break;
			case 0:
				statusText
						.setText("("
								+ "\u7ade\u4ef7\u4e2d"
								+ ")");
				payButton.setVisibility(View.VISIBLE);
				break;
			case 1:
				statusText
						.setText("("
								+ "\u7ade\u4ef7\u6210\u529f\u672a\u4ed8\u6b3e"
								+ ")");
				payButton.setVisibility(View.VISIBLE);
				break;
			case 2:
				statusText
						.setText("("
								+ "\u5df2\u4ed8\u6b3e"
								+ ")");
				buttonLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * The inflated view only seeds the builder. AlertDialog builds its own content when first
	 * shown, so the window's content is replaced after show(), and the fields must be found
	 * through the window rather than outerView.
	 */
	private void showQuoteDialog() {
		View outerView = LayoutInflater.from(CompanyGoodsInfoActivity.this)
				.inflate(R.layout.alert_dialog_add_truck, null);
		AlertDialog dialog = new AlertDialog.Builder(
				CompanyGoodsInfoActivity.this).setView(outerView).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.layout_input_dialog);

		Window window = dialog.getWindow();
		final EditText quoteTextView = (EditText) window
				.findViewById(R.id.et_quote);
		window.findViewById(R.id.btn_cancel).setOnClickListener(new QuoteCancelListener(dialog));
		window.findViewById(R.id.btn_confirm).setOnClickListener(new QuoteConfirmListener(this,quoteTextView,dialog));
		
	}

	/**
	 * Starts a QuoteSubmitTask with the given price, showing the loading string while it runs.
	 */
	void loadQuotes(int price) {
		QuoteSubmitTask submitComplaintTask = new QuoteSubmitTask(this,
				CompanyGoodsInfoActivity.this, R.string.loading, -1, false,
				true, false, price);
		submitComplaintTask.execute();

	}

	@Override
	public void onClick(View view) {
		ServiceCenterCaller.onViewClick(view);
		// Every click goes to ServiceCenterCaller first, then is dispatched by view id.
		switch (view.getId()) {
		case R.id.btn_title_left_img:
			finish();
			break;
		case R.id.btn_get_more_info_quote:
			Intent moreIntent2 = new Intent(getBaseContext(),
					ViewWebContentActivity.class);
			moreIntent2.putExtra("title",
					"\u7ade\u4ef7\u8bf4\u660e");
			moreIntent2.putExtra("url",
					ServerEnvironment.getPayQuoteUrl());
			startActivity(moreIntent2);
			break;
		case R.id.btn_get_more_info:
			Intent moreIntent = new Intent(getBaseContext(),
					ViewWebContentActivity.class);
			moreIntent.putExtra("title", "\u653e\u5fc3\u652f\u4ed8");
			moreIntent.putExtra("url",
					ServerEnvironment.getPayMoreUrl());
			startActivity(moreIntent);
			break;
		case R.id.btn_quote:
			PermissionChecker permissionChecker = new PermissionChecker(this);
			// The quote dialog opens only when both checks pass; otherwise the click does nothing
			// more here.
			if (permissionChecker.hasPermission() && permissionChecker.isAuthorized()) {
				showQuoteDialog();
			}
			break;
		case R.id.btn_pay:
			startPay();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skips the reload when no msgId was passed, since the field then holds -1.
		if (msgId > 0) {
			loadDetail(msgId);
		}
	}

	/**
	 * Does nothing unless the cursor holds a found row, which fillData queries only for msgId of 1
	 * or more. quoteId is whatever refreshStatus last stored.
	 */
	private void startPay() {
		if (cursor == null || !cursor.moveToFirst()) {
			return;
		}
		String companyName = cursor.getString(cursor
				.getColumnIndex("_companyName"));
		String companyContact = cursor.getString(cursor
				.getColumnIndex("_companyContact"));
		String companyTel = cursor.getString(cursor
				.getColumnIndex("_companyTel"));
		long updateTime = cursor.getLong(cursor
				.getColumnIndex("_updateTime"));
		// Builds the order from the record's company fields and its _updateTime. It is handed to
		// OrderManager before PayActivity starts with the same quoteId.
		PayOrder payOrder = new PayOrder(quoteId, companyName, companyContact,
				companyTel, 1, 1, updateTime);
		OrderManager.setInsuranceOrder(payOrder);
		Intent payIntent = new Intent(this, PayActivity.class);
		payIntent.putExtra("quoteId", quoteId);
		payIntent.putExtra("fee", 1);
		payIntent.putExtra("pay_type", 3);
		startActivity(payIntent);
	}

}
