/*
 * Shows the full details of a delivery order and lets the user pay, evaluate or complain. onCreate
 * reads the order id, starts a details task and registers a CursorLoader, and bindOrderView then
 * rebuilds all text, visibility and listeners from the DealInfoItem made from the cursor. onResume
 * and a successful result for request code 0 both start a LoadOrderCursorTask. payIfOrderLoaded
 * leads through startPayTask and executePayTask to a PayInfoTask, while navigateToPay hands a
 * PayOrder to OrderManager before opening PayActivity.
 */
package com.fentadex.logistics.common.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.PayActivity;
import com.fentadex.logistics.common.ui.widget.UserAvatarImageView;

import com.fentadex.logistics.NumberUtils;
import com.fentadex.logistics.model.DealInfoItem;
import model.PayOrder;
import app.place.PlaceManager;
import order.OrderManager;
import util.AvatarUrlBuilder;
import util.DateFormatter;
import util.ServiceCenterCaller;
import util.TextChecker;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Shows one order read through a CursorLoader on DealInfoItem.contentUri. The views are rebound
 * whenever the loader delivers a non-empty cursor.
 */
public class ViewOrderFullInfoActivity extends CommonFragmentActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	private final int defaultCode = 0;
	/**
	 * Order id from the "orderId" intent extra, or 0 when absent; it is the loader's selection
	 * argument and the id of the PayOrder.
	 */
	long orderId;
	/**
	 * Set by bindCursor; null until the first non-empty cursor arrives.
	 */
	DealInfoItem order;

	@ViewInject(id = R.id.tv_title)
	private TextView titleView;
	@ViewInject(id = R.id.tv_order_title)
	private TextView orderTitleView;
	@ViewInject(id = R.id.tv_truck_name)
	private TextView truckNameView;
	@ViewInject(id = R.id.tv_cargo_name)
	private TextView cargoNameView;
	@ViewInject(id = R.id.tv_telephone)
	private TextView telephoneView;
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
	 * Same view id as rightButton, so both fields point at one title-bar view.
	 */
	@ViewInject(id = R.id.btn_title_right_text)
	private TextView rightTextView;
	@ViewInject(id = R.id.tv_cargo_address)
	private TextView cargoAddressView;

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

	@ViewInject(id = R.id.ll_compen_item)
	private View compenItemView;
	@ViewInject(id = R.id.divider_compen_item)
	private View compenItemDividerView;
	@ViewInject(id = R.id.tv_compen_money)
	private TextView compenMoneyView;
	@ViewInject(id = R.id.tv_freight)
	private TextView freightView;

	// ------------------------------------------------------------------------
	// Acitivty
	// ------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_info_full);
		FinalActivity.initInjectedView(this);
		readOrderId();

		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText("投诉");
		// bindOrderView later reconfigures this same view, replacing this listener with
		// ComplaintListener or turning the view into the evaluate button.
		rightButton.setOnClickListener(new ComplainClickListener(this));
		leftImageButton.setOnClickListener(new OrderFullInfoBackClickListener(this));
		loadDetails();

		// hashCode() serves as the loader id, so each activity instance uses its own; the
		// CursorLoader re-queries when its content URI reports a change.
		getSupportLoaderManager().initLoader(hashCode(), null, this);
	}

	/**
	 * Shows or hides the compensation row and its divider together; pass a View visibility
	 * constant.
	 */
	private void setBottomVisibility(int visible) {
		compenItemView.setVisibility(visible);
		compenItemDividerView.setVisibility(visible);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arg) {
		// Selects rows whose _order_id equals orderId, passed as a string argument; a null
		// projection returns every column.
		return new CursorLoader(getBaseContext(), DealInfoItem.contentUri, null, "_order_id=?", new String[] { orderId + "" }, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		bindCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// bindCursor ignores the null cursor, so after a reset the views keep their last values.
		bindCursor(null);
	}

	private void bindCursor(final Cursor cursor) {
		// moveToFirst positions the cursor on the first row before DealInfoItem reads it; any
		// further rows are ignored.
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
			this.order = new DealInfoItem(cursor);
			bindOrderView();
		}
	}

	private void bindOrderView() {
		// The order's type value is what picks the title, the evaluation block and the bottom bar
		// below.
		int status = order.getType();

		startView.setText(PlaceManager.getInstance(this).getPlaceNameOrUnknown(order.getStart()));
		endView.setText(PlaceManager.getInstance(this).getPlaceNameOrUnknown(order.getEnd()));
		weightView.setText((order.getCargoWeight() > 0) ? NumberUtils.formatDouble(order.getCargoWeight()) + getString(R.string.unit_ton2) : getString(R.string.unknow));
		lengthView.setText((order.getCargoLength() > 0) ? TextChecker.formatLength(order.getCargoLength()) : getString(R.string.unknow));
		cargoNameView.setText(order.getCargoName());
		cargoAddressView.setText(order.getCargoCompanyAddress());
		truckNameView.setText(order.getDriverName());
		telephoneView.setText(order.getDriverPhone());
		truckNumberView.setText(order.getDriverTruckNumber());
		// The driver fee is divided by 100 before 元 is appended.
		moneyView.setText(order.getDriverFee() / 100 + "元");
		startTimeView.setText(DateFormatter.format(order.getCreateTime(), "yyyy-MM-dd HH:mm"));
		endTimeView.setText(order.getDeliverTime() > 0 ? DateFormatter.format(order.getDeliverTime(), "yyyy-MM-dd HH:mm") : "无");

		avatarView.loadImage(AvatarUrlBuilder.build(order.getDriverPic()));

		// Freight is written only when positive, so a zero freight leaves the text the layout had.
		// Dividing by 100d keeps the fraction, for example 1250 becomes 12.5 before formatDouble.
		if (order.getFreight() > 0) {
			freightView.setText(NumberUtils.formatDouble(order.getFreight() / 100d) + "元");
		}

		telephoneView.setOnClickListener(new CallDriverListener(this));

		// A value of 0 shows the 未购买 text instead of an amount; otherwise 500, for example,
		// becomes 5.0 before formatting.
		int compenMoney = order.getCompenMoney();
		if (compenMoney == 0) {
			compenMoneyView.setText("未购买");
		} else {
			compenMoneyView.setText(NumberUtils.formatDouble(compenMoney / 100d) + "元");
		}

		StringBuilder sb = new StringBuilder();
		// Builds the fixed prefix followed by the order number in parentheses.
		sb.append("速达运输单").append("(").append(order.getOrderNumber()).append(")");
		orderTitleView.setText(sb.toString());

		// Types 1 and 5 share one title, and 3, 4 and 6 share another; only 4 and 6 fill and
		// reveal the evaluation block. Any unlisted type leaves the title unchanged.
		switch (status) {
		case 1:
		case 5:
			titleView.setText("配送中");
			break;
		case 2:
			titleView.setText("已退款");
			break;
		case 3:
			titleView.setText("货已送达");
			break;
		case 4:
		case 6:
			titleView.setText("货已送达");

			// Score 1 maps to the bad icon, 5 to the good icon, and 2 to 4 to the normal icon; any
			// other value leaves the evaluation text and icon as they were.
			int score = order.getCargoEvaluateScore();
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
			contentView.setText(TextUtils.isEmpty(order.getEvaluateComment()) ? "无" : order.getEvaluateComment());

			evaluateLayout.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
			break;
		}

		// A negative cargo score marks an order not yet evaluated. Since rightTextView and
		// rightButton are one view, this branch decides its final text and listener, overriding
		// what onCreate set.
		if (order.getScoreCargo() < 0) {// not evaluated
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setText("评价货主");
			rightTextView.setOnClickListener(new EvaluateDriverListener(this));
		} else {// have evaluated
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("投诉");
			rightButton.setOnClickListener(new ComplaintListener(this));
		}

		// Type 5 reveals the bottom bar with the deposit label and the empty spacer, and attaches
		// the confirm-deliver listener; every other type hides the bar and spacer.
		if (order.getType() == 5) {
			findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
			((Button) findViewById(R.id.button)).setText("支付定金");
			findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_confirm_deliver).setOnClickListener(new ConfirmDeliverListener(this));
		} else {
			findViewById(R.id.empty_view).setVisibility(View.GONE);
			findViewById(R.id.ll_bottom).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK reloads here. PayActivity is started with 8888, and
		// returning from it still reloads through onResume.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			loadOrder();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void loadOrder() {
		new LoadOrderCursorTask(this, this).execute();
	}

	final void payIfOrderLoaded() {
		// Skips payment only when orderId holds -1.
		if (orderId != -1L) {
			startPayTask();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadOrder();
	}

	private void startPayTask() {
		executePayTask();
	}

	private void executePayTask() {
		// Each call builds and executes a new PayInfoTask.
		new PayInfoTask(this, this).execute();
	}

	final void navigateToPay() {
		// Payment details travel through OrderManager, not the intent; only pay_type goes as an
		// extra (1, the deposit order PayActivity reads back). This needs a bound order.
		OrderManager.setWarrantOrder(new PayOrder(orderId, order.getCargoCompanyName(), order.getCargoName(), order.getCargoPhone(), 0, 0L, order.getDriverFee()));
		Intent intent = new Intent(getBaseContext(), PayActivity.class);
		intent.putExtra("pay_type", 1);
		// Request code 8888 is what onActivityResult receives when PayActivity returns.
		startActivityForResult(intent, 8888);
	}

	private void readOrderId() {
		Intent intent = getIntent();
		orderId = intent.getLongExtra("orderId", 0);
	}

	public void onContactServiceCenter(View v) {
		ServiceCenterCaller.call((Context) this);
	}

	private void loadDetails() {
		// Runs once from onCreate, whereas loadOrder also runs on every resume.
		new LoadDetailsTask(this, this, R.string.loading, R.string.loading, false, true, false).execute();
	}

}
