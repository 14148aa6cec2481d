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

import data.OrderInfo;
import city.CityManager;
import util.ActivityTracker;
import util.AvatarUrlHelper;
import util.DateUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 查看逾期
 */
public class ViewOrderTimeOutInfoActivity extends CommonFragmentActivity implements View.OnClickListener {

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
	
	
	
	long orderId;

	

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
		// Must follow setContentView and come before any use of the @ViewInject fields, which stay
		// null until injected.
		FinalActivity.initInjectedView(this);
		// Read before loadData, because the order query filters on orderId; a missing extra leaves
		// it at 0.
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
		orderCursor = managedQuery(OrderInfo.CONTENT_URI, null, "_order_id=?", new String[] { orderId + "" }, null);
		// If no row matches, the views keep whatever text the layout gives them.
		if (orderCursor != null && orderCursor.getCount() > 0 && orderCursor.moveToFirst()) {
			OrderInfo orderInfo = new OrderInfo(orderCursor);
			titleView.setText("定位逾期");
			startLocationView.setText(CityManager.getInstance(this).getCityName(orderInfo.getStartPlace()));
			endLocationView.setText(CityManager.getInstance(this).getCityName(orderInfo.getEndPlace()));
			// A weight or length of zero or less shows the "unknown" string, not "0t".
			weightView.setText(orderInfo.getWeight() > 0 ? orderInfo.getWeight() + "t" : (getString(R.string.unknow)));
			lengthView.setText(orderInfo.getLength() > 0 ? orderInfo.getLength() + "米" : (getString(R.string.unknow)));
			cargoNameView.setText(orderInfo.getCargoName());
			truckNameView.setText(orderInfo.getTruckName());
			telephoneView.setText(orderInfo.getTelephone());
			truckNumberView.setText(orderInfo.getTruckNumber());
			// If getMoney returns an integer type, the remainder is dropped: 12345 shows as
			// "123元".
			moneyView.setText((orderInfo.getMoney() / 100) + "元");
			startTimeView.setText(DateUtils.format(orderInfo.getStartTime(), "yyyy-MM-dd HH:mm"));
			avatarView.setAvatar(AvatarUrlHelper.getAvatarUrl(orderInfo.getAvatar()));
		}
	}

	private void readOrderId() {
		orderId = getIntent().getLongExtra("orderId", 0);
	}

	public void onContactServiceCenter(View view) {
		ActivityTracker.contactServiceCenter((Context) this);
	}

	private void loadData() {
		// doInBackground does no work; the order query runs in onSuccess, after the loading
		// indicator.
		new LoadingTask(this, this, R.string.loading, R.string.loading, false, true, false) {

			@Override
			protected Object doInBackground() throws Exception {
				return null;

			}

			@Override
			protected void onSuccess(Object result) throws Exception {
				loadOrderInfo();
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
			
			// Skipped when no orderId extra was passed, since readOrderId then leaves 0.
			if(orderId>0){
				Intent i = new Intent(this, EvaluateActivity.class);
				// This key is "order_id", not the "orderId" key this screen reads.
				i.putExtra("order_id", orderId);
				// Request code 0 must match the check in onActivityResult.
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
			// Result code 10 tells the caller the order was evaluated, so this screen closes too.
			setResult(10);
			finish();
		}

	}

	private void submitDelay() {
		new DelayOrderTask(this, this, R.string.loading, 0, false, true, false).execute();
	}
   

}
