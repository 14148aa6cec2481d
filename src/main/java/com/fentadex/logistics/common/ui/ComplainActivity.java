/*
 * Shows the complaint screen with its title and a back button.
 */
package com.fentadex.logistics.common.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fentadex.logistics.R;

public class ComplainActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);
		findViewById(R.id.btn_title_left_img).setOnClickListener(new BackClickListener(this));
		((TextView)findViewById(R.id.tv_title)).setText(R.string.complain);
	}

}
