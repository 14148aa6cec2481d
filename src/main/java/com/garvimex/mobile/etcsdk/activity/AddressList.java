/*
 * Lists the user's saved addresses. Each onResume posts a query to the address query endpoint, and
 * AddressListCallback handles the reply. The adapter draws rows from addressList, and the add
 * button opens AddressDetail. When launched with request "quancun", the add screen is started for
 * a result, and what comes back is passed on to this screen's own caller before it closes.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvimex.mobile.baseactivity.ParentActivity;

import adapter.BaseListAdapter;
import app.etc.model.VehicleInfo;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;
import res.AppResources;
import app.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

public class AddressList extends ParentActivity {

	private static final int REQUEST_PICK = 1;
	private static final String EXTRA_REQUEST = "request";
	private static final String VALUE_QUANCUN = "quancun";
	private static final String EXTRA_NAME = "name";
	private static final String EXTRA_PHONE = "phone";
	private static final String EXTRA_ADDRESS = "address";
	private static final String EXTRA_IS_DEFAULT = "isDefault";
	private static final String EXTRA_USER_ID = "userId";
	Button addButton;
	TextView addressHint;
	RelativeLayout layout;
	String request;
	final List<Object> addressList = new ArrayList<>();
	AddressAdapter adapter;
	Intent intent;
	private ListView listView;

	@Override
	protected void initViews() {
		super.initViews();
		addButton = (Button) findViewById(AppResources.ViewIds.btn_add);
		addressHint = (TextView) findViewById(AppResources.ViewIds.addaddress);
		layout = (RelativeLayout) findViewById(AppResources.ViewIds.layout_2);
		listView = (ListView) findViewById(AppResources.ViewIds.mylist);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because the query runs on every resume, the list is refreshed after coming back from
		// AddressDetail.
		if (listView != null) {
			loadAddresses();
		}
	}

	@Override
	protected void onCreate(Bundle b) {
		setContentView(AppResources.LayoutIds.addresslist);
		super.onCreate(b);
		intent = getIntent();
		request = intent.getStringExtra("request");
		setTitleBar(true, false, true, "", AppResources.Colors.my_color_1, 0, 0, 1);

		// The adapter wraps addressList itself, so the rows show whatever that list holds when the
		// adapter next draws.
		adapter = new AddressAdapter(addressList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AddressItemClickListener(this));
		listView.setOnItemLongClickListener(new AddressItemLongClickListener(this));
	}

	protected void loadAddresses() {
		try {
			String[][] params = new String[][] {};
			String json = PayJsonBuilder.toJsonObject(params).toString();
			HttpHelper.postJson(activityContext, json, ServerUrls.baseUrl + "/app/usercenter/address/query", new AddressListCallback(this, this, loadingView));
		} catch (ClientProtocolException e) {
			CommonUtils.logInfo(e.toString());
		} catch (IOException e) {
			CommonUtils.logInfo(e.toString());
		}
	}

	public void btnAddClick(View view) {
		Intent intent = new Intent(AddressList.this, AddressDetail.class);
		// style is put as the String "1". AddressDetail reads it with getIntExtra, which ignores a
		// value of another type and uses its default, STYLE_ADD.
		intent.putExtra("style", "1");
		intent.putExtra("request", request);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Only in the "quancun" flow is the result wanted; that result is what onActivityResult
		// relays.
		if ("quancun".equals(request)) {
			startActivityForResult(intent, REQUEST_PICK);
		} else {
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent rIntent) {
		// Any returned Intent is relayed whatever the request or result code. Name, phone and
		// address are copied into a new RESULT_OK Intent, and this screen finishes. A null Intent
		// leaves the screen open.
		if (rIntent != null) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_NAME, rIntent.getStringExtra(EXTRA_NAME));
			intent.putExtra(EXTRA_PHONE, rIntent.getStringExtra(EXTRA_PHONE));
			intent.putExtra(EXTRA_ADDRESS, rIntent.getStringExtra(EXTRA_ADDRESS));
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, rIntent);
	}

	class AddressAdapter extends BaseListAdapter {
		public AddressAdapter(List<Object> datas) {
			super(datas);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows reuse views through the ViewHolder kept in each view's tag, so findViewById
			// runs only when a row view is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(AddressList.this).inflate(AppResources.LayoutIds.address_item, null);
				holder.nameView = (TextView) convertView.findViewById(AppResources.ViewIds.txt_name);
				holder.teleView = (TextView) convertView.findViewById(AppResources.ViewIds.txt_tele);
				holder.addressView = (TextView) convertView.findViewById(AppResources.ViewIds.txt_address);
				holder.postcodeView = (TextView) convertView.findViewById(AppResources.ViewIds.txt_postcode);
				holder.defaultView = (TextView) convertView.findViewById(AppResources.ViewIds.moren);
				holder.imageView = (ImageView) convertView.findViewById(AppResources.ViewIds.image_1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Items are cast to VehicleInfo, whose getters carry the address fields here:
			// getVehicleType the name, getAxleCount the phone, getIssueDate the "@"-joined region,
			// getUseCharacter the detail and getEngineNo the postcode. An empty getApprovedCount
			// shows the default badge.
			VehicleInfo address = (VehicleInfo) addressList.get(position);
			if ("".equals(address.getApprovedCount())) {
				holder.defaultView.setVisibility(View.VISIBLE);
			} else {
				holder.defaultView.setVisibility(View.GONE);
			}
			holder.nameView.setText(address.getVehicleType());
			holder.teleView.setText(address.getAxleCount());
			String[] cityArray;
			String city = "";
			// The even-indexed parts of the region are joined, so "A@1@B@2" gives "AB". A null
			// region is caught, and the row then shows only the detail text.
			try {
				cityArray = address.getIssueDate().split("@");
				for (int i = 0; i < cityArray.length; i++) {
					if (i % 2 == 0) {
						city += cityArray[i];
					}
				}
			} catch (Exception e) {
				CommonUtils.logInfo(e.toString());
			}
			holder.addressView.setText(city + address.getUseCharacter());
			holder.postcodeView.setText(address.getEngineNo());
			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			TextView teleView;
			TextView addressView;
			TextView postcodeView;
			TextView defaultView;
			ImageView imageView;
		}
	}
}
