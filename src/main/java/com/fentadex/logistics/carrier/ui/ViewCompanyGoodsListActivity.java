/*
 * Shows a company goods list in a fragment under a fixed title, with the title's back image
 * closing the screen. The intent's extras are handed to the fragment as its arguments.
 */
package com.fentadex.logistics.carrier.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.fentadex.logistics.R;
import com.fentadex.logistics.carrier.ui.fragment.CompanyGoodsListFragment;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;

public class ViewCompanyGoodsListActivity extends CommonFragmentActivity {
	private CompanyGoodsListFragment goodsListFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_company_goods_list);
		
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("竞价货源");
		findViewById(R.id.btn_title_left_img).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Added only on first creation; after recreation the fragment manager restores the
		// fragment, and goodsListFragment stays null.
		if (savedInstanceState == null) {
		goodsListFragment=new CompanyGoodsListFragment();
		goodsListFragment.setArguments(getIntent().getExtras());
		   getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container,
				   goodsListFragment)
		    .show(goodsListFragment)
		    
		    .commit();
		}
	}
}
