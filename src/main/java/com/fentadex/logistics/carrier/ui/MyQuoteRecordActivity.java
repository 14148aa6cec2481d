/*
 * Shows the quote history list by placing a HistoryFragment into fl_container under a title bar
 * whose back button uses QuoteRecordBackListener.
 */
package com.fentadex.logistics.carrier.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.fragment.HistoryFragment;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;

public class MyQuoteRecordActivity extends CommonFragmentActivity {

	private Fragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_quote_record);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.my_quote_record);
		findViewById(R.id.btn_title_left_img).setOnClickListener(new QuoteRecordBackListener(
				this));

		// The field is always null in a new instance, so each onCreate builds a fresh fragment,
		// and replace swaps it in for any fragment already in the container.
		if (listFragment == null) {
			listFragment = new HistoryFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, listFragment).commit();
	}

}
