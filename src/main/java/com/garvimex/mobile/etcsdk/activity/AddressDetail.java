/*
 * A screen for adding or editing a mailing address. onCreate reads the mode and any existing
 * values from the launching Intent and fills the fields. The city picker returns its choice
 * through onActivityResult into content. Submit validates the fields and posts them as JSON to the
 * add or update endpoint. Region strings use "@" separators: only the even-indexed parts are
 * shown, while the raw string is what gets sent.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.garvimex.mobile.baseactivity.ParentActivity;
import com.garvimex.mobile.widget.CustEditTextLRTB;

import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;
import res.AppResources;
import app.util.CommonUtils;
import app.util.ToastHelper;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class AddressDetail extends ParentActivity {

	private static final int STYLE_ADD = 1;
	private static final int STYLE_EDIT = 2;
	private CustEditTextLRTB nameEdit, teleEdit, detailEdit, postcodeEdit;
	private CustEditTextLRTB cityEdit;
	String emptyExtra, request;
	private static final String EXTRA_CONTENT = "content";
	String content = "";
	String isDefault;
	String name;
	String tele;
	String city = "";
	String fullAddress;
	String postcode;
	CheckBox defaultCheckBox;
	String defaultFlag = "";
	private static final int REQUEST_ADDRESS = 1;
	int style = STYLE_ADD;
	Button submitButton;

	@Override
	protected void initViews() {
		super.initViews();
		submitButton = (Button) findViewById(AppResources.ViewIds.btn_submit);
		defaultCheckBox = (CheckBox) findViewById(AppResources.ViewIds.checkBox1);
		nameEdit = (CustEditTextLRTB) findViewById(AppResources.ViewIds.edit_1);
		teleEdit = (CustEditTextLRTB) findViewById(AppResources.ViewIds.edit_2);
		cityEdit = (CustEditTextLRTB) findViewById(AppResources.ViewIds.edit_3);
		detailEdit = (CustEditTextLRTB) findViewById(AppResources.ViewIds.edit_4);
		postcodeEdit = (CustEditTextLRTB) findViewById(AppResources.ViewIds.edit_5);
	}

	public void btnSubmitClick(View view) {
		hideKeyboard();
		String scoureUrlString = "";
		switch (style) {
		case STYLE_ADD:
			scoureUrlString = "/app/usercenter/address/add";
			break;
		case STYLE_EDIT:
			// Edit mode skips the request when nothing differs from the stored values. The region
			// counts as unchanged when no new pick was made (content empty) or the pick equals the
			// stored city.
			if (name.equals(nameEdit.getText().toString()) && (city.equals(content) || "".equals(content)) && fullAddress.equals(detailEdit.getText().toString())
					&& tele.equals(teleEdit.getText().toString()) && postcode.equals(postcodeEdit.getText().toString()) && isDefault.equals(defaultFlag)) {
				ToastHelper.getInstance().showCustomToast(this, "");
				return;
			}
			scoureUrlString = "/app/usercenter/address/update";
			break;
		// Any other style leaves the path empty, so the post goes to the base URL alone.
		default:
			break;
		}
		submitAddress(scoureUrlString);
	}

	private void submitAddress(String scourceUrlString) {
		String[][] params;
		// The fields are overwritten before validation. After a rejected attempt, the unchanged
		// check in btnSubmitClick therefore compares against the values last tried rather than
		// those loaded from the Intent.
		name = nameEdit.getText().toString();
		tele = teleEdit.getText().toString();
		if (!"".equals(content))
			city = content;
		fullAddress = detailEdit.getText().toString();
		postcode = postcodeEdit.getText().toString();
		// Checks run in the order name, phone, region, detail, postcode, and the first failure
		// ends the submit. The region and detail checks toast that the address, or the detailed
		// address, cannot be empty.
		if (!checkName(name))
			return;
		if (!checkTele(tele))
			return;
		if ("".equals(city)) {
			ToastHelper.getInstance().showCustomToast(this, "地址信息不能为空");
			return;
		}
		if ("".equals(fullAddress)) {
			ToastHelper.getInstance().showCustomToast(this, "详细地址信息不能为空");
			return;
		}
		if (!checkPostcode(postcode))
			return;
		try {
			// city here is the raw "@"-joined pick, not the shortened text shown in cityEdit.
			params = new String[][] {{"name", name}, {"mobile", tele}, {"postCode", postcode}, {"address", city},
					{"fullAddress", fullAddress}, {"isDefault", defaultFlag}, {"", emptyExtra}};
			String json = PayJsonBuilder.toJsonObject(params).toString();
			try {
				HttpHelper.postJson(activityContext, json, ServerUrls.baseUrl + scourceUrlString, new AddressSaveCallback(this, activityContext, loadingView));
			} catch (ClientProtocolException e) {
				CommonUtils.logInfo(e.toString());
			} catch (IOException e) {
				CommonUtils.logInfo(e.toString());
			}
		} catch (Exception e) {
			CommonUtils.logInfo(e.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(AppResources.LayoutIds.address_detail);
		// The layout is set before super.onCreate because defaultCheckBox and the edit fields are
		// used right after super without being looked up in this method.
		super.onCreate(savedInstanceState);
		setTitleBar(true, false, true, "", AppResources.Colors.my_color_1, 0, 0, 1);
		Intent intent = getIntent();
		emptyExtra = intent.getStringExtra("");
		// Read as an int, so a missing extra, or one stored as another type, falls back to
		// STYLE_ADD.
		style = intent.getIntExtra("style", STYLE_ADD);
		request = intent.getStringExtra("request");
		fillFromIntent(intent, style);
		defaultCheckBox.setOnCheckedChangeListener(new DefaultCheckedChangeListener(this));
	}

	private void fillFromIntent(Intent intent, int style) {
		switch (style) {
		case STYLE_ADD:
			cityEdit.setOnTouchListener(new CityPickTouchListener(this));
			if ("quancun".equals(request)) {
				submitButton.setText("");
			}
			break;
		default:
			isDefault = intent.getStringExtra("isDefault");
			name = intent.getStringExtra("name");
			tele = intent.getStringExtra("tele");
			city = intent.getStringExtra("city");
			fullAddress = intent.getStringExtra("full_address");
			postcode = intent.getStringExtra("postcode");
			nameEdit.setChildText(name);
			teleEdit.setChildText(tele);
			// A stored city of "A@1@B@2" shows as "AB", because only indexes 0 and 2 are kept.
			String[] cityArray = city.split("@");
			StringBuilder result = new StringBuilder();
			for (int i = 0; i < cityArray.length; i++) {
				if (i % 2 == 0)
					result.append(cityArray[i]);
			}
			cityEdit.setChildText(result.toString());
			detailEdit.setChildText(fullAddress);
			postcodeEdit.setChildText(postcode);
			cityEdit.setChildPadding(0, 50);
			cityEdit.setOnTouchListener(new CityPickerTouchListener(this));
			// An empty isDefault extra pre-checks the box and sets defaultFlag, which the
			// unchanged check later compares with isDefault.
			if ("".equals(isDefault)) {
				defaultCheckBox.setChecked(true);
				defaultFlag = "";
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADDRESS:
				// content keeps the picker's raw string for submitAddress; only the displayed text
				// drops the odd-indexed parts.
				content = data.getStringExtra(EXTRA_CONTENT);
				String[] cityArray = content.split("@");
				StringBuilder result = new StringBuilder();
				for (int i = 0; i < cityArray.length; i++) {
					if (i % 2 == 0)
						result.append(cityArray[i]);
				}
				cityEdit.setChildText(result);
				break;
			default:
				break;
			}
		}
	}
}
