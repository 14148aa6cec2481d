/*
 * Displays one company order. The screen reads an order id from the launching intent, starts a
 * load task on every resume, and showOrder fills the injected views from the OrderInfo it is given
 * and keeps it in the order field. View injection runs right after setContentView and before any
 * view field is touched, and onCreate keeps that order. Clicks on back, the complain title button
 * and the pay button all go through the one onClick switch, which maps view ids to finishing,
 * opening ComplainActivity, or starting a PayTask.
 */
package com.fentadex.logistics.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.UserAvatarImageView;

import com.fentadex.logistics.NumberUtils;
import model.OrderInfo;
import app.place.PlaceManager;
import util.AvatarUrlBuilder;
import util.DateFormatter;
import util.ServiceCenterCaller;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ViewCompanyOrderInfoActivity extends CommonFragmentActivity implements View.OnClickListener {
	/**
	 * Order id from the "orderId" intent extra, or 0 when the extra is absent.
	 */
	long orderId;
	/**
	 * Last order passed to showOrder; null until the first call.
	 */
	OrderInfo order;

	@ViewInject(id = R.id.tv_title)
	private TextView titleView;
	@ViewInject(id = R.id.tv_company_name)
	private TextView companyNameView;
	@ViewInject(id = R.id.tv_company_contact)
	private TextView companyContactView;
	@ViewInject(id = R.id.tv_truck_name)
	private TextView truckNameView;
	@ViewInject(id = R.id.tv_telephone)
	private TextView telephoneView;
	@ViewInject(id = R.id.tv_telephone_driver)
	private TextView driverTelephoneView;
	@ViewInject(id = R.id.tv_truck_number)
	private TextView truckNumberView;
	@ViewInject(id = R.id.tv_start)
	private TextView startView;
	@ViewInject(id = R.id.tv_end)
	private TextView endView;
	@ViewInject(id = R.id.tv_weight)
	private TextView weightView;
	@ViewInject(id = R.id.tv_length)
	private TextView lengthView;
	@ViewInject(id = R.id.tv_money)
	private TextView moneyView;
	@ViewInject(id = R.id.tv_start_time)
	private TextView startTimeView;
	@ViewInject(id = R.id.tv_end_time)
	private TextView endTimeView;
	@ViewInject(id = R.id.tv_evaluate)
	private TextView evaluateView;
	@ViewInject(id = R.id.tv_content)
	private TextView contentView;
	/**
	 * Same view id as rightButton, so both fields refer to one title-bar view.
	 */
	@ViewInject(id = R.id.btn_title_right_text)
	private TextView rightTextView;

	@ViewInject(id = R.id.ll_devider)
	private TextView dividerView;
	@ViewInject(id = R.id.ll_deliver_time)
	private LinearLayout deliverTimeLayout;
	@ViewInject(id = R.id.ll_evaluate)
	private LinearLayout evaluateLayout;
	@ViewInject(id = R.id.btn_title_right_text)
	private Button rightButton;
	@ViewInject(id = R.id.btn_title_left_img)
	private ImageView leftImageButton;
	@ViewInject(id = R.id.img_avatar)
	private UserAvatarImageView avatarView;
	@ViewInject(id = R.id.ll_button)
	private LinearLayout buttonLayout;
	@ViewInject(id = R.id.ll_money)
	private LinearLayout moneyLayout;

	// ------------------------------------------------------------------------
	// Acitivty
	// ------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_company_order_info);
		// Fills every @ViewInject field from the layout set just above; run before setContentView,
		// the lookups would find no views.
		FinalActivity.initInjectedView(this);
		readOrderId();
		((TextView) findViewById(R.id.tv_title)).setText(R.string.order_info);

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.complain);
		rightButton.setOnClickListener(this);
		leftImageButton.setOnClickListener(this);

		// The pay button has no injected field, so it is looked up directly; it sits in the
		// ll_button row, which showOrder shows only when the pay status is 0.
		findViewById(R.id.btn_pay).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the order each time the screen returns to
		// the foreground, for example after the complain or pay screens close.
		loadOrder();
	}

	/**
	 * Binds a loaded order; it writes to injected views, so it must run on the UI thread after
	 * onCreate.
	 */
	final void showOrder(OrderInfo order) {
		this.order = order;

		startView.setText(PlaceManager.getInstance(this).getPlaceNameOrUnknown(order.getStartCity()));
		endView.setText(PlaceManager.getInstance(this).getPlaceNameOrUnknown(order.getEndCity()));
		// A non-positive weight shows the unknown text: 0 gives the unknow string, while 12.5
		// gives the formatted number followed by the ton unit.
		weightView.setText((order.getWeight() > 0) ? NumberUtils.formatDouble(order.getWeight()) + getString(R.string.ton_unit) : getString(R.string.unknow));
		lengthView.setText((order.getLength() > 0) ? NumberUtils.formatDouble(order.getLength()) + getString(R.string.meter_unit) : getString(R.string.unknow));
		companyNameView.setText(order.getCompanyName());
		companyContactView.setText(order.getCompanyContact());
		truckNameView.setText(order.getTruckName());

		telephoneView.setText(order.getTelephone() + "");
		truckNumberView.setText(order.getTruckNumber());
		moneyView.setText(order.getMoney() / 100 + getString(R.string.yuan));
		driverTelephoneView.setText(order.getDriverTelephone() + "");
		startTimeView.setText(DateFormatter.format(order.getStartTime(), "yyyy-MM-dd HH:mm"));
		// Statuses above 1 show the delivery-time row, and an end time of 0 or less shows "无"
		// instead of a date.
		if (order.getStatus() > 1) {
			endTimeView.setText(order.getEndTime() > 0 ? DateFormatter.format(order.getEndTime(), "yyyy-MM-dd HH:mm") : "无");
			deliverTimeLayout.setVisibility(View.VISIBLE);
		} else {
			deliverTimeLayout.setVisibility(View.GONE);
		}

		avatarView.loadImage(AvatarUrlBuilder.build(order.getAvatar()));
		// For unpaid orders the pay button row replaces the amount row. Any other pay status
		// shows the amount row and hides the pay button row.
		if (order.getPayStatus() == 0) { // 如果是未支付订单
			buttonLayout.setVisibility(View.VISIBLE);
			moneyLayout.setVisibility(View.GONE);
		} else {
			buttonLayout.setVisibility(View.GONE);
			moneyLayout.setVisibility(View.VISIBLE);
		}

		// A new listener is attached on every bind so that it holds the latest order.
		telephoneView.setOnClickListener(new OrderPhoneClickListener(this, order));

		// Status 1 only sets the title. Statuses 2 and 3 also reveal the divider and the delivery
		// row, and only 3 adds the evaluation. Any other value leaves the title set in onCreate.
		switch (order.getStatus()) {
		case 1:
			titleView.setText("配货中");
			break;
		case 2:
			titleView.setText("货已送达");
			dividerView.setVisibility(View.VISIBLE);
			deliverTimeLayout.setVisibility(View.VISIBLE);
			break;
		case 3:
			dividerView.setVisibility(View.VISIBLE);
			deliverTimeLayout.setVisibility(View.VISIBLE);

			// Score 1 maps to the bad icon, 5 to the good icon, and 2 to 4 to the normal icon; any
			// other value, such as 0, leaves the evaluation text and icon unchanged.
			int score = order.getEvaluateScore();
			if (score == 1) {
				evaluateView.setText("差评");
				evaluateView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_evaluate_bad), null, null, null);
			} else if (score == 5) {
				evaluateView.setText("好评");
				evaluateView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_evaluate_good), null, null, null);
			} else if (score > 1 && score < 5) {
				evaluateView.setText("中评");
				evaluateView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_evaluate_normal), null, null, null);
			}
			contentView.setText(TextUtils.isEmpty(order.getEvaluateContent()) ? "无" : order.getEvaluateContent());
			evaluateLayout.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void readOrderId() {
		Intent intent = getIntent();
		orderId = intent.getLongExtra("orderId", 0);
	}

	public void onContactServiceCenter(View v) {
		// Passes this activity to ServiceCenterCaller as the Context.
		ServiceCenterCaller.call((Context) this);
	}

	private void loadOrder() {
		new LoadOrderTask(this, this, R.string.loading, R.string.loading, false, true, false).execute();
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. rightButton shares its id with rightTextView, so a click on that
		// title view lands in the second case.
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			finish();
			break;
		case R.id.btn_title_right_text:
			Intent intent = new Intent(getBaseContext(), ComplainActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_pay:
			startPayment();
			break;
		}
	}

	private void startPayment() {
		// Unlike loadOrder, this passes -1 instead of a string resource as the task's second
		// message.
		new PayTask(this, this, R.string.loading, -1, false, true, false).execute();
	}
}
