/*
 * Shows the driver name, phone and fee of one order so the user can ask for a refund. onCreate
 * runs loadOrder before bindViews because bindViews needs the loaded DealInfoItem. If no matching
 * record is found, the screen finishes. RefundClickListener leads to requestRefund, which starts
 * RefundTask. The activity is added to the application's activity list in onCreate and removed in
 * onDestroy.
 */
package com.fentadex.logistics.common.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;
import com.fentadex.logistics.model.DealInfoItem;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class RefundActivity extends FinalActivity
{
	@ViewInject(id=R.id.btn_title_left_img)
	private ImageView backImage;
	
	@ViewInject(id=R.id.tv_title)
	private TextView titleText;
	
	@ViewInject(id=R.id.tv_receiver_name)
	private TextView receiverNameText;
	
	@ViewInject(id=R.id.tv_telephone)
	private TextView telephoneText;
	
	@ViewInject(id=R.id.tv_refund_fee)
	private TextView refundFeeText;
	
	@ViewInject(id=R.id.btn_refund)
	private Button refundButton;
	
	// 需要退款的订单ID
	long orderId;
	
	// 需要退款的订单信息
	private DealInfoItem order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refund);
		loadOrder();
		bindViews();
		LogisticsApplication.getInstance().addActivity(this);
	}
	
	private void bindViews()
	{
		titleText.setText(R.string.refund);
		backImage.setOnClickListener(new RefundBackListener(this));
		if (order!=null)
		{
			receiverNameText.setText(order.getDriverName());
			telephoneText.setText(order.getDriverPhone());
			// The stored cargo fee is divided by 100 and joined to an empty string to make the
			// displayed text.
			refundFeeText.setText(""+(order.getCargoFee()/100));
			// The refund listener is attached only when an order was loaded, so the button cannot
			// start a task without one.
			refundButton.setOnClickListener(new RefundClickListener(this));
		}
		else
		{
			finish();
		}
	}

	final void requestRefund()
	{
		new RefundTask(this, this).execute();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LogisticsApplication.getInstance().removeActivity(this);
	}

	private void loadOrder()
	{
		// Read under the key "orderId". A missing extra gives 0, meaning there is no order.
		orderId = getIntent().getLongExtra("orderId", 0);
		if (orderId == 0)
		{
			finish();
		}
		
		
		// The projection is null so every column is available to DealInfoItem.
		Cursor cursor = getContentResolver().query(
				DealInfoItem.contentUri, null,
				"_order_id=?",new String[]{""+orderId},
				null);
		try
		{
			// order stays null when there is no row or reading throws. bindViews then finishes the
			// screen.
			if (cursor != null
					&& cursor.getCount() > 0
					&& cursor.moveToFirst())
			{
				order = new DealInfoItem(cursor);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(cursor !=null)
			{
				cursor.close();
			}
		}
	}
}
