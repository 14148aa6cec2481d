/*
 * Shows one ETC order with its line items and offers actions that change with the order state.
 * initViews reads the sequence number, state and pay type from the Intent, builds a request JSON
 * with PayJsonBuilder and posts an OrderQueryTask to run one second later. The two buttons go
 * through submitOrder and submitCancel, which branch on orderState: a "success" order leads to the
 * transfer screens, and any other state leads to wallet payment or a cancel confirmation.
 * OrderAdapter renders whatever orderList holds, and amount, extraInfo and plateNum are forwarded
 * to the next screens as they stand when a button is pressed.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.etc.model.OrderItem;
import app.net.PayJsonBuilder;
import app.util.CommonUtils;
import com.garvimex.mobile.application.BaseApplication;
import com.garvimex.mobile.baseactivity.ParentActivity;
import com.garvimex.mobile.widget.ConfirmDialog;
import com.garvimex.mobile.widget.MyListViewFill;
import com.garvimex.mobile.widget.PhotoPickDialog;
import res.AppResources;

import java.util.ArrayList;
import java.util.List;

public class EtcOrderDetailsActivity extends ParentActivity {

	public static final int REQUEST_PAY = 1;

	public static final int REQUEST_CANCEL = 2;

	TextView userNameView;
	TextView invoiceInfoView;
	TextView billInfoView;
	TextView noBillView;
	TextView contentView;
	AutoCompleteTextView inputField;
	TextView dividerView;
	RelativeLayout headerLayout;	
	TextView bottomTextView;
	MyListViewFill orderListView;
	RelativeLayout footerLayout;
	TextView cardSizeView;
	TextView totalMoneyView;
	TextView stateView;
	TextView orderNoView;
	TextView createTimeView;
	TextView stateContentView;
	TextView userPhoneView;
	TextView addressView;
	LinearLayout buttonLayout;
	private Button cancelButton;
	private Button payButton;
	ScrollView contentScrollView;

	/**
	 * Order sequence number from the KEY_SEQ_NO extra; it is sent in the query JSON and passed on
	 * to WalletPaySelect.
	 */
	String seqNo;
	String amount;
	String extraString;
	int style;
	EtcOrderDetailsActivity.OrderAdapter adapter=new EtcOrderDetailsActivity.OrderAdapter();
	List<OrderItem> orderList=new ArrayList<OrderItem>();
	
	/**
	 * Order state string such as "pending", "payed" or "success". It is empty when the Intent has
	 * no "orderState" extra, and then the state is left out of the query JSON.
	 */
	String orderState="";
	/**
	 * Defaults to 1 when the Intent carries no "payType" extra.
	 */
	int payType=1;
	/**
	 * Forwarded as "etcNo" to WalletPaySelect and as cardNo to EtcTranferHomeActivity.
	 */
	String extraInfo="";
	String plateNum="";
	private static final String KEY_SEQ_NO = "seqNo";

	private static final String KEY_STATE = "state";

	private static final String KEY_PAYABLE_AMOUNT = "payableAmount";

	private static final String KEY_PLATE_NUM = "plateNum";

	private static final String EMPTY_STRING = "";

	private static final int DELAY_MS = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setContentView(AppResources.LayoutIds.layout_order_details);
		super.onCreate(savedInstanceState);
		// The inherited progress view is shown before the delayed order query starts.
		progressView.setVisibility(View.VISIBLE);
		// Focus is moved to the root layout so that it does not land on the input field when the
		// screen opens.
		rootLayout.setFocusable(true);
		rootLayout.setFocusableInTouchMode(true);
		rootLayout.requestFocus();
	}

	@Override
	protected void initViews() {
		super.initViews();
		userNameView=(TextView) findViewById(AppResources.Ids.user_name);
		invoiceInfoView = (TextView) findViewById(AppResources.Ids.fapiaoinfo);
		billInfoView=(TextView) findViewById(AppResources.Ids.billinfo);
		noBillView=(TextView) findViewById(AppResources.Ids.nobill);
		contentView=(TextView) findViewById(AppResources.Ids.content);
		inputField=(AutoCompleteTextView) findViewById(AppResources.Ids.auto);
		dividerView=(TextView) findViewById(AppResources.Ids.tv_line);
		headerLayout=(RelativeLayout) findViewById(AppResources.Ids.relat1);
		bottomTextView=(TextView) findViewById(AppResources.Ids.bottomtv);
		orderListView=(MyListViewFill) findViewById(AppResources.Ids.listview1);
		cardSizeView=(TextView) findViewById(AppResources.Ids.card_size);
		totalMoneyView=(TextView) findViewById(AppResources.Ids.total_money);
		stateView =(TextView) findViewById(AppResources.Ids.state);
		orderNoView=(TextView) findViewById(AppResources.Ids.mianOrderNo);
		createTimeView=(TextView) findViewById(AppResources.Ids.createTime);
		stateContentView=(TextView) findViewById(AppResources.Ids.state_content);
		userPhoneView=(TextView) findViewById(AppResources.Ids.user_phone);
		addressView=(TextView) findViewById(AppResources.Ids.address);
		buttonLayout=(LinearLayout) findViewById(AppResources.Ids.layout_button);
		cancelButton=(Button) findViewById(AppResources.Ids.cancel);
		payButton=(Button) findViewById(AppResources.Ids.pay);
		contentScrollView=(ScrollView) findViewById(AppResources.Ids.scrolayout_content);
		setTitleBar(true, false, true, "", AppResources.ColorIds.my_color_1, 0, 0, 1);
		
		Intent intent = getIntent();
		style = intent.getIntExtra("style", 0);
        seqNo=intent.getStringExtra(KEY_SEQ_NO);
		// A missing extra becomes "", so the length check below never meets a null.
		orderState=intent.getStringExtra("orderState")==null?"":intent.getStringExtra("orderState");
		payType=intent.getIntExtra("payType", 1);
		
		try {
			String stateJson="";
			// With seqNo "A1" and orderState "pending", the pairs {seqNo, A1} and {state, pending}
			// are passed; with an empty state only the seqNo pair goes in.
			if(orderState.length()>0){
				stateJson=PayJsonBuilder.toJsonObject(new String[][] {{KEY_SEQ_NO, seqNo}, {KEY_STATE, orderState}}).toString();
			}else{				
				stateJson=PayJsonBuilder.toJsonObject(new String[][] {{KEY_SEQ_NO, seqNo}}).toString();
			}

			// Query the order details after a short delay
			new Handler().postDelayed(new OrderQueryTask(EtcOrderDetailsActivity.this,stateJson), 1000);
		} catch (Exception e) {
			CommonUtils.logInfo(e.toString());
			return;
		}
		orderListView.setAdapter(adapter);
	}
	
	/**
	 * The button row is shown only for "pending" and "success", and "success" also sets both
	 * button texts to "". Hidden states are listed one by one; any state not listed leaves the
	 * row's visibility as it was.
	 */
	final void updateButtonVisibility(){

		if("pending".equals(orderState)){
			buttonLayout.setVisibility(View.VISIBLE);
			
		}else if("payed".equals(orderState)){
			buttonLayout.setVisibility(View.GONE);
		}else if("canceled".equals(orderState)){
			buttonLayout.setVisibility(View.GONE);
		}else if("paying".equals(orderState)){
			buttonLayout.setVisibility(View.GONE);
		}else if("success".equals(orderState)){
			cancelButton.setText("");
			payButton.setText("");
			buttonLayout.setVisibility(View.VISIBLE);
		}else if("drawback".equals(orderState)){
			buttonLayout.setVisibility(View.GONE);
		}else if("failed".equals(orderState)){
			buttonLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Pay button handler: a "success" order opens EtcTranferShip, and every other state goes to
	 * wallet payment.
	 */
	public void submitOrder(View view){
		if("success".equals(orderState)){
			openTransferShip();
		}else{
			openWalletPay();
		}
	}
	
	final void openTransferShip(){

		// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing EtcTranferShip in the
		// task instead of stacking a new one on top.
		startActivity(new Intent(context, EtcTranferShip.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	private void openWalletPay() {
		// The amount, card and plate values are forwarded as they are when the button is pressed;
		// this method does not check them.
		Intent intent=new Intent(context, WalletPaySelect.class);

		intent.putExtra(KEY_SEQ_NO, seqNo);
		intent.putExtra("amount", amount);
		intent.putExtra("etcNo", extraInfo);
		intent.putExtra(KEY_PLATE_NUM, plateNum);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Cancel button handler: a "success" order opens the transfer home screen, and every other
	 * state asks for confirmation first.
	 */
	public void submitCancel(View view){
		if("success".equals(orderState)){
			openEtcTransferHome();
		}else{
			showCancelDialog();
		}
	}
	
	private void openEtcTransferHome() {
		// Card and plate are handed over through static fields of EtcTranferHomeActivity, so they
		// are shared by every instance and stay set after this activity closes.
		EtcTranferHomeActivity.cardNo=extraInfo;
		EtcTranferHomeActivity.plateNum=plateNum;
		startActivity(new Intent(context, EtcTranferHomeActivity.class)
				.putExtra("position",0)
				.putExtra("noCardCharge", 1)
				.putExtra("packageName", "com.garvimex.mobile.etc").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	
	/**
	 * The positive button runs CancelOrderListener for this activity. The negative button runs
	 * CargoOrderSource, which is given the dialog itself.
	 */
	private void showCancelDialog(){
		ConfirmDialog confirmDialog = new ConfirmDialog(EtcOrderDetailsActivity.this);
		confirmDialog.create();
		confirmDialog.setTitle("");
		confirmDialog.setCancelable(true);
		confirmDialog.setMessage("您正在申请取消订单，是否继续？");
		confirmDialog.setPositiveText("");
		confirmDialog.setNegativeText("");
		confirmDialog.setPositiveListener(new CancelOrderListener(this));
		confirmDialog.setNegativeListener(new CargoOrderSource(this,confirmDialog));
		confirmDialog.show();
	}
	
	
	/**
	 * Dialog sizes come from BaseApplication.pendingCount and are truncated by the int cast: a
	 * count of 1000 gives 800 and 500. The click listeners are attached to PhotoPickDialog's
	 * static option views, which this code expects the constructor to have set.
	 */
	final void showSelectDialog(){
		int singleLineHeight=(int) (BaseApplication.pendingCount * 0.8);
		int totalHeight=(int) (BaseApplication.pendingCount * 0.5);
		PhotoPickDialog dialog = new PhotoPickDialog(this,
				new String[] { "", "", "",
						"" }, singleLineHeight, totalHeight);
		PhotoPickDialog.option1View.setOnClickListener(new FirstOptionListener(this,dialog));
		PhotoPickDialog.option2View.setOnClickListener(new SecondOptionListener(this,dialog));
		dialog.show();
	}

	
	/**
	 * Renders orderList row by row; getItemId returns the row position.
	 */
	class OrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orderList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder2 v;
			// New rows inflate the item layout and cache their views in a ViewHolder2 tag;
			// recycled rows reuse that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(AppResources.LayoutIds.tlayout_order_details_itme, null);
				v = new ViewHolder2();
				v.cardNoView = (TextView) convertView.findViewById(AppResources.Ids.card_no);
				v.plateNumView = (TextView) convertView.findViewById(AppResources.Ids.cph);
				v.orderAmountView = (TextView) convertView.findViewById(AppResources.Ids.txtOrderAmount);
				v.redPackageView = (TextView) convertView.findViewById(AppResources.Ids.txtRedPackageAmount);
				v.actualPaymentView = (TextView) convertView.findViewById(AppResources.Ids.txtActualPaymentAmount);
				v.stateImage=(ImageView) convertView.findViewById(AppResources.Ids.imageState);

				convertView.setTag(v);
			} else {
				v = (ViewHolder2) convertView.getTag();
			}

			OrderItem orderItem=orderList.get(position);
			v.plateNumView.setText(orderItem.getPlateNum());
			v.cardNoView.setText(formatEtcCode(orderItem.getCardNo()));
			v.orderAmountView.setText(""+formatAmount(orderItem.getOrderAmount()));
			Log.i("etcsdk",orderItem.getRedPackageAmount());
			// The red package line is hidden only when the amount string is exactly "0.0". Any
			// other text, such as "0" or "0.00", keeps it visible.
			if("0.0".equals(orderItem.getRedPackageAmount())){
				v.redPackageView.setVisibility(View.GONE);
			}else{
				v.redPackageView.setVisibility(View.VISIBLE);
			}
			v.redPackageView.setText(""+formatAmount(orderItem.getRedPackageAmount()));
			v.actualPaymentView.setText(""+formatAmount(orderItem.getActualPayment()));
			
			// The state icon is set only for "failed", "success" and "payed". Other states keep
			// the icon a recycled view last showed, or the layout's default.
			String ordeState=orderItem.getState();
			if("failed".equals(ordeState)){
				v.stateImage.setImageResource(AppResources.Icons.recharge_result_failure);
			}else if("success".equals(ordeState)){
				v.stateImage.setImageResource(AppResources.Icons.recharge_result_success);
			}else if("payed".equals(ordeState)){
				v.stateImage.setImageResource(AppResources.Icons.rechargeing_ico);
			}
			return convertView;
		}

		class ViewHolder2 {
			private TextView plateNumView;
			private TextView cardNoView;
			private TextView orderAmountView;
			private TextView redPackageView;
			private TextView actualPaymentView;
			private ImageView stateImage;
		}

	}

}
