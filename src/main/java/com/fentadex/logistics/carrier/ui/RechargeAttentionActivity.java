/*
 * Shows a recharge notice with the current balance and a button into the recharge payment screen.
 * On creation it sets the recharge-attention flag in AppConfig to false, and any result returned
 * from the payment screen closes this notice.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonActivity;

import com.fentadex.logistics.NumberUtils;

import model.AppConfig;
import order.OrderManager;

public class RechargeAttentionActivity extends CommonActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_attention);
		initViews();
        AppConfig.setRechargeAttentionShown(false);
	}

	private void initViews() {
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.recharge_attention_title);
		findViewById(R.id.btn_title_left_img).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.btn_recharge).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(RechargeAttentionActivity.this,
								PayActivity.class);
						// pay_type 3 is the same value the quote screen passes to PayActivity.
						intent.putExtra("pay_type", 3);
						startActivityForResult(intent, RESULT_OK);
					}
				});
		TextView tv = (TextView)findViewById(R.id.tv_info3);
		// The balance is a Long divided by 100 with integer math in the test, so values under 100
		// (e.g. 99) show the free text, while 250 shows as the formatted 2.5.
		Long monthFree = OrderManager.getBalance();
		if(monthFree!=null && monthFree/100>0){
			tv.setText(getString(R.string.recharge_pay_attention_info3,
                    NumberUtils.formatDouble(monthFree.longValue() / 100d)));
		}else{
			tv.setText(getString(R.string.recharge_pay_attention_info3_free));
		}
	}

    /**
     * Any returned result, whatever its codes, closes this notice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
