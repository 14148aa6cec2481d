/*
 * Collects a complaint about a goods post, identified by the msgId extra. The five reason
 * RadioButtons are not tied together by the framework, so ReasonOptionClickListener keeps only one
 * checked. Submitting checks that a reason is chosen, and that text is given for the "other"
 * reason, before starting SubmitComplaintTask with this activity. reasonTypeOf turns the checked
 * button into the numeric reason code.
 */
package com.fentadex.logistics.common.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentadex.logistics.R;

import java.util.ArrayList;
import java.util.List;

import util.ServiceCenterCaller;

public class ComplainGoodsActivity extends CommonActivity implements View.OnClickListener {

	/**
	 * Numeric reason codes; reasonTypeOf decides which button maps to which code, not the order of
	 * the buttons on screen.
	 */
	private static final int REASON_TYPE_1 = 1;
	private static final int REASON_TYPE_2 = 2;
	private static final int REASON_TYPE_3 = 3;
	private static final int REASON_TYPE_4 = 4;
	private static final int REASON_TYPE_5 = 5;
	private static final int REASON_TYPE_6 = 6;
	private static final int REASON_TYPE_OTHER = 99;

	private RadioButton notMatchButton;
	private RadioButton infoFeeButton;
	private RadioButton notDeleteButton;
	private RadioButton notReplyButton;
	private RadioButton otherButton;
	EditText reasonEdit;
	private Button submitButton;
	/**
	 * The order of this list is the order getCheckedButton searches in.
	 */
	private List<RadioButton> reasonButtons = new ArrayList<RadioButton>();
	/**
	 * Becomes 0 when the intent carries no msgId extra.
	 */
	long msgId;

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("投诉货源");
		findViewById(R.id.btn_title_left_img).setOnClickListener(new ComplainGoodsBackClickListener(this));

		notMatchButton = (RadioButton) findViewById(R.id.rb_not_match);
		infoFeeButton = (RadioButton) findViewById(R.id.rb_info_fee);
		notDeleteButton = (RadioButton) findViewById(R.id.rb_not_delete);
		notReplyButton = (RadioButton) findViewById(R.id.rb_not_reply);
		otherButton = (RadioButton) findViewById(R.id.rb_other);
		reasonButtons.add(notMatchButton);
		reasonButtons.add(infoFeeButton);
		reasonButtons.add(notDeleteButton);
		reasonButtons.add(notReplyButton);
		reasonButtons.add(otherButton);

		reasonEdit = (EditText) findViewById(R.id.et_complain_reason);

		for (RadioButton button : reasonButtons) {
			button.setOnClickListener(new ReasonOptionClickListener());
		}

		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain_goods);
		// msgId is read before the views are set up, so it is available by the time anything can
		// be submitted.
		readMsgId();
		initViews();
	}

	private void readMsgId() {
		msgId = getIntent().getLongExtra("msgId", 0L);
	}

	/**
	 * Returns the first checked button in list order, or null when none is checked.
	 */
	final RadioButton getCheckedButton() {
		for (RadioButton button : reasonButtons) {
			if (button.isChecked()) {
				return button;
			}
		}

		return null;
	}

	private class ReasonOptionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (!(v instanceof RadioButton)) {
				return;
			}

			RadioButton button = (RadioButton) v;
			// The rest of the listener runs only when the tapped button ended up checked.
			if (!button.isChecked()) {
				return;
			}

			// Compares by view id and unchecks every other reason, so at most one stays checked.
			for (RadioButton otherButton : reasonButtons) {
				if (otherButton.getId() != button.getId()) {
					otherButton.setChecked(false);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			validateAndSubmit();
			break;

		default:
			break;
		}
	}

	private void validateAndSubmit() {

		boolean isCheckRadio = getCheckedButton() == null ? false : true;
		// isInputNull is true when the trimmed text has at least one character.
		boolean isInputNull = reasonEdit.getText().toString().trim().length() > 0 ? true : false;
		if (!isCheckRadio) {
			ServiceCenterCaller.showToast("请至少选择一个投诉选项！", (Context) this);
		} else if (reasonTypeOf(getCheckedButton()) == REASON_TYPE_OTHER && !isInputNull) {
			ServiceCenterCaller.showToast("如选择其他原因，请务必填写补充说明！", (Context) this);
		} else {
			submitComplaint();
		}

	}

	private void submitComplaint() {
		SubmitComplaintTask summitTask = new SubmitComplaintTask(this, this);
		summitTask.execute();
	}

	/**
	 * Maps a button's view id to its code: rb_not_match gives 5, rb_info_fee gives 6, rb_other
	 * gives 99, and any unlisted id gives 0.
	 */
	final int reasonTypeOf(RadioButton button) {
		int reasonType;
		switch (button.getId()) {
		case R.id.rb_not_match:
			reasonType = REASON_TYPE_5;
			break;
		case R.id.rb_not_reply:
			reasonType = REASON_TYPE_4;
			break;
		case R.id.rb_not_delete:
			reasonType = REASON_TYPE_3;
			break;
		case R.id.rb_info_fee:
			reasonType = REASON_TYPE_6;
			break;
		case R.id.rb_other:
			reasonType = REASON_TYPE_OTHER;
			break;
		default:
			reasonType = 0;
		}

		return reasonType;
	}

}
