/*
 * Hosts a CallListFragment under a title bar with a back button and a right-hand complain button.
 * When AppConfig reports app type 2, the tab layout is hidden and the title is replaced by the
 * my_deal_records string.
 */
package com.fentadex.logistics.carrier.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.common.ui.fragment.CallListFragment;
import model.AppConfig;

public class MyCallListActivity extends CommonFragmentActivity {

	private Fragment listFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal_list);
		findViewById(R.id.btn_title_left_img).setOnClickListener(
				new CallListBackListener(this));
		Button raightButton = (Button) findViewById(R.id.btn_title_right_text);
		raightButton.setText(R.string.complain);
		raightButton.setVisibility(View.VISIBLE);
		raightButton.setOnClickListener(new ComplainClickListener(
				this));
		((TextView) findViewById(R.id.tv_title)).setText("通话记录");
		// Runs after the literal title is set, so for this app type the resource title wins.
		if (AppConfig.getAppType() == 2) {
			findViewById(R.id.layout_tab).setVisibility(View.GONE);
			((TextView) findViewById(R.id.tv_title)).setText(R.string.my_deal_records);	
		}
		initFragment();
	}

	private void initFragment() {
		if (listFragment == null) {
			listFragment = new CallListFragment();
		}
		// replace puts the cached fragment into fl_container, displacing any fragment already
		// there.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, listFragment).commit();
	}

}
