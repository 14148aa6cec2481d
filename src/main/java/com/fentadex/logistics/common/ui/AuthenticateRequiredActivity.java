/*
 * Collects a name and a personal ID number, validates both locally, and starts AuthenticateTask
 * only when they pass. ID entry uses an IdNumberKeyboard anchored in the layout, which each
 * authenticate tap closes before checking. The activity registers with the application in onCreate
 * and is removed in onDestroy.
 */
package com.fentadex.logistics.common.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.IdNumberKeyboard;

import util.ServiceCenterCaller;
import util.TextChecker;

import java.util.Locale;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AuthenticateRequiredActivity extends FinalActivity implements
		View.OnClickListener {
	private Button authenticateButton;
	private ImageView backButton;
	@ViewInject(id = R.id.et_name)
	EditText nameEdit;
	@ViewInject(id = R.id.et_personal_id)
	EditText idEdit;

	
	/**
	 * Shared by the name field's touch listener and by onClick, which dismisses it.
	 */
	IdNumberKeyboard tagSelector;
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authenticate_required);
		((TextView)findViewById(R.id.tv_title)).setText(getString(R.string.authencate_title));
		backButton = (ImageView) findViewById(R.id.btn_title_left_img);
		backButton.setOnClickListener(new AuthBackClickListener(this));
		authenticateButton = (Button) findViewById(R.id.btn_authenticate);
		authenticateButton.setOnClickListener(this);
		
		// The ID-number keyboard is anchored to the layout_tag view. It is dismissed before
		// validation so it does not stay open over any toast.
		tagSelector = new IdNumberKeyboard(getBaseContext(), findViewById(R.id.layout_tag), new TagSelectListener(this));
		idEdit.setOnClickListener(new IdClickListener(this));
		nameEdit.setOnTouchListener(new NameTouchListener(tagSelector));
		ServiceCenterCaller.setupServiceCenterButton(this, findViewById(R.id.btn_title_right_text));
		LogisticsApplication.getInstance().addActivity(this);
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_authenticate:
			tagSelector.dismiss();
			nameEdit.clearFocus();
			// Checks run in order and stop at the first failure: an empty name shows one toast,
			// while an empty ID or one rejected by TextChecker.isPersonalId shows another.
			if (TextUtils.isEmpty(nameEdit.getText().toString())) {
				ServiceCenterCaller.showToast(R.string.alert_user_name_null, this);
			} else if (TextUtils.isEmpty(idEdit.getText().toString()) || !TextChecker.isPersonalId(idEdit.getText().toString())) {
				ServiceCenterCaller.showToast(R.string.alert_pid_invalidate, this);
			} else {
				// Validation ran on the text as typed, so a lowercase letter can pass; the ID is
				// uppercased with the Chinese locale before the task starts, so a trailing x
				// becomes X.
				idEdit.setText(idEdit.getText().toString().toUpperCase(Locale.CHINESE));
				new AuthenticateTask(this, this).execute();
			}
			break;
		default:
			break;			
		}
	}
	/**
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Pairs with addActivity in onCreate.
		super.onDestroy();
		LogisticsApplication.getInstance().removeActivity(this);
	}

	
	
}
