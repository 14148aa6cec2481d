/*
 * Shows the details of one overdue order and lets the user go back, open a complaint screen,
 * request a delay or move on to evaluation. onCreate binds the views, reads the order id from the
 * launching intent and wires the click handlers. It then starts a task whose post step fills the
 * views from the first matching provider row. When the evaluation screen returns RESULT_OK, this
 * screen sets result code 10 and closes, so its own caller sees the outcome.
 */
package com.fentadex.logistics.common.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.UserAvatarImageView;
import com.fentadex.logistics.model.DealInfoItem;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;

import app.place.PlaceManager;
import util.AvatarUrlBuilder;
import util.DateFormatter;
import util.ServiceCenterCaller;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 查看逾期
 */
public class ViewOrderTimeOutInfoActivity extends CommonFragmentActivity implements View.OnClickListener {

	/**
	 * Same value as the literal request code passed to startActivityForResult and checked in
	 * onActivityResult.
	 */
	public static final int REQUEST_CODE = 0;

	@ViewInject(id = R.id.tv_start_time)
	private TextView startTimeView;

	@ViewInject(id = R.id.tv_end_time)
	private TextView endTimeView;
	
	@ViewInject(id=R.id.tv_evaluate)
	private TextView evaluateView;

	@ViewInject(id = R.id.tv_content)
	private TextView contentView;

	@ViewInject(id = R.id.tv_title)
	private TextView titleView;
	
	@ViewInject(id = R.id.ll_devider)
	private TextView dividerView;

	@ViewInject(id = R.id.ll_deliver_time)
	private LinearLayout deliverTimeLayout;

	@ViewInject(id = R.id.ll_evaluate)
	private LinearLayout evaluateLayout;

	@ViewInject(id = R.id.btn_title_right_text)
	private Button rightTextButton;

	@ViewInject(id = R.id.btn_title_left_img)
	private ImageView leftImageButton;
	
	@ViewInject(id = R.id.btn_delay)
	private Button delayButton;
	
	@ViewInject(id=R.id.btn_deliver)
	private Button deliverButton;
	@ViewInject(id = R.id.img_avatar)
	private UserAvatarImageView avatarView;
	
	
	
	/**
	 * Stays 0 when the intent has no "orderId" extra, and the evaluate button does nothing unless
	 * it is above 0.
	 */
	long orderId;

	

	/**
	 * Comes from managedQuery, so the activity's lifecycle manages this cursor rather than this
	 * class closing it.
	 */
	private Cursor orderCursor;

	@ViewInject(id = R.id.tv_start)
	private TextView startLocationView;
	@ViewInject(id = R.id.tv_end)
	private TextView endLocationView;
	@ViewInject(id = R.id.tv_weight)
	private TextView weightView;
	@ViewInject(id = R.id.tv_length)
	private TextView lengthView;

	@ViewInject(id = R.id.tv_truck_name)
	private TextView truckNameView;

	@ViewInject(id = R.id.tv_cargo_name)
	private TextView cargoNameView;

	@ViewInject(id = R.id.tv_telephone)
	private TextView telephoneView;

	@ViewInject(id = R.id.tv_truck_number)
	private TextView truckNumberView;

	@ViewInject(id = R.id.tv_money)
	private TextView moneyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_info_time_out);
		// Must follow setContentView, because injection looks the ids up in the inflated layout,
		// and must precede any use of the annotated fields, which are null until then.
		FinalActivity.initInjectedView(this);
		// Has to run before loadData, since the query filters on orderId.
		readOrderId();
		rightTextButton.setVisibility(View.VISIBLE);
		rightTextButton.setText("投诉");
		leftImageButton.setOnClickListener(this);
		rightTextButton.setOnClickListener(this);
		delayButton.setOnClickListener(this);
		deliverButton.setOnClickListener(this);
		loadData();
	}

	final void loadOrderInfo() {
		// With a missing extra the argument is "0", so the query looks for order id 0.
		orderCursor = managedQuery(DealInfoItem.contentUri, null, "_order_id=?", new String[] { orderId + "" }, null);
		// Only the first matching row is read; with no rows every view keeps its layout default.
		if (orderCursor != null && orderCursor.getCount() > 0 && orderCursor.moveToFirst()) {
			DealInfoItem orderInfo = new DealInfoItem(orderCursor);
			titleView.setText("定位逾期");
			startLocationView.setText(PlaceManager.getInstance(this).getPlaceNameOrUnknown(orderInfo.getStart()));
			endLocationView.setText(PlaceManager.getInstance(this).getPlaceNameOrUnknown(orderInfo.getEnd()));
			// A weight or length of 0 or less shows the "unknown" string instead of a number with
			// its unit.
			weightView.setText(orderInfo.getCargoWeight() > 0 ? orderInfo.getCargoWeight() + "t" : (getString(R.string.unknow)));
			lengthView.setText(orderInfo.getCargoLength() > 0 ? orderInfo.getCargoLength() + "米" : (getString(R.string.unknow)));
			cargoNameView.setText(orderInfo.getCargoName());
			truckNameView.setText(orderInfo.getDriverName());
			telephoneView.setText(orderInfo.getDriverPhone());
			truckNumberView.setText(orderInfo.getDriverTruckNumber());
			// The fee is an integer, so the remainder is dropped: 12345 shows as "123元".
			moneyView.setText((orderInfo.getCargoFee() / 100) + "元");
			// Only the start time is filled; the end-time view is never set in this class.
			startTimeView.setText(DateFormatter.format(orderInfo.getCreateTime(), "yyyy-MM-dd HH:mm"));
			avatarView.loadImage(AvatarUrlBuilder.build(orderInfo.getDriverPic()));
		}
	}

	private void readOrderId() {
		// Defaults to 0 when the extra is absent.
		orderId = getIntent().getLongExtra("orderId", 0);
	}

	public void onContactServiceCenter(View view) {
		ServiceCenterCaller.call((Context) this);
	}

	private void loadData() {
		// doBackgroundJob does no work; the order query runs in doPostJob, after the loading
		// indicator.
		new PostGetTask<Object>(this, R.string.loading, R.string.loading, false, true, false) {

			@Override
			protected Object doBackgroundJob() throws Exception {
				return null;

			}

			@Override
			protected void doPostJob(Exception e, Object result) throws Exception {
				// Runs whether or not an exception was passed in, so the views are filled in
				// either case.
				loadOrderInfo();
			}

			@Override
			protected void dealUnhandledException(Exception e) {
			}
		}.execute();
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			finish();
			break;
		case R.id.btn_title_right_text:
			startActivity(new Intent(getBaseContext(), ComplainActivity.class));
			break;
		case R.id.btn_delay:
			submitDelay();
			break;
		case R.id.btn_deliver:
			
			// Skips evaluation when no valid order id was received.
			if(orderId>0){
				Intent i = new Intent(this, EvaluateActivity.class);
				i.putExtra("order_id", orderId);
				// Request code 0 is the one onActivityResult matches before finishing.
				startActivityForResult(i, 0);
				
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0 && resultCode == RESULT_OK) {
			// Result code 10 tells the caller that the evaluation succeeded.
			setResult(10);
			finish();
		}

	}

	private void submitDelay() {
		new DelayOrderTask(this, this, R.string.loading, 0, false, true, false).execute();
	}
   

}
