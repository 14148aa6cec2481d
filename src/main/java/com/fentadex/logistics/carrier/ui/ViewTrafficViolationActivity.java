/*
 * Shows a screen built from its layout with a title from resources; the back image is the only
 * handled click, and it finishes the activity.
 */
package com.fentadex.logistics.carrier.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;

/**
 * 查违章
 * 
 */
@Deprecated
public class ViewTrafficViolationActivity extends CommonFragmentActivity implements
		OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activty_view_traffic_violation);
		findViewById(R.id.btn_title_left_img).setOnClickListener(this);

		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.view_violation_item_list));
	}

	@Override
	public void onClick(View v) {
		// Only the back image is handled; clicks from other views do nothing.
		switch (v.getId()) {
		case R.id.btn_title_left_img:
			ViewTrafficViolationActivity.this.finish();
			break;
		}
	}
}
