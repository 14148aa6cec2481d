/*
 * Shows that a phone change request was submitted. The message comes from formatting the layout's
 * own message text with the masked phone from the intent. The back button finishes the screen, and
 * newIntent builds the launching intent.
 */
package com.fentadex.logistics.phonemodify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.R;

public class ModifyPhoneRequestCommittedActivity extends CommonActivity{
	@BindView(R.id.tv_title)
	TextView titleTv;
	@BindView(R.id.commited_message)
	TextView messageTv;

	public static final String EXTRA_PHONE = "phone";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_phone_request_committed);
		initContent();
	}

	private void initContent() {
		// Must run before titleTv and messageTv are used, otherwise they are still null.
		ButterKnife.bind(this);
		titleTv.setText(getString(R.string.modify_phone));
		String displayPhone = getIntent().getStringExtra(EXTRA_PHONE);
		displayPhone = maskPhone(displayPhone);
		// The layout text of messageTv, trimmed, serves as the format pattern, and the masked
		// phone fills its placeholder. For example, 13812345678 is shown as 138****5678.
		String message = String.format(messageTv.getText().toString().trim(),displayPhone);
		messageTv.setText(message);
	}

	// Hides the 4th to 7th digits of an 11-digit phone number
	@NonNull
	private String maskPhone(String displayPhone) {
		// Returning "" keeps String.format from inserting the text "null" when no phone extra was
		// sent.
		if (displayPhone == null){
			return "";
		}
		char[] chars = displayPhone.toCharArray();
		// Numbers shorter than 11 characters are returned unchanged. Longer ones still have
		// indexes 3 to 6 replaced.
		if (chars.length >= 11){
			for (int i = 3; i < 7; i++){
				chars[i] = '*';
			}
		}
		displayPhone = String.valueOf(chars);
		return displayPhone;
	}

	public static Intent newIntent(Activity activity, String requestPhone) {
		Intent intent = new Intent(activity,ModifyPhoneRequestCommittedActivity.class);
		// A null phone is simply left out, and getStringExtra then yields null on the receiving
		// side.
		if (requestPhone != null){
			intent.putExtra(EXTRA_PHONE,requestPhone);
		}
		return intent;
	}

	@OnClick({R.id.btn_title_left_img})
	public void onClick(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
