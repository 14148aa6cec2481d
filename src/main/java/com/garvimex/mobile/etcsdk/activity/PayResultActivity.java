/*
 * Shows a payment-complete screen for an ETC card top-up from intent extras, with links to order
 * details, the device dialog, service sites and customer service. The notice action asks the
 * server for the users tied to the card, then on a worker thread reads the phone's contacts and
 * matches each returned login name against local numbers to build a contact list. A dialog then
 * lists those contacts and has a free-text field; the list, the text field and both dialog buttons
 * share selectedPhone and selectedRadio. The Call button dials the chosen 11-character number, and
 * the SMS button opens a prefilled message naming the card's tail and the amount.
 */
package com.garvimex.mobile.etcsdk.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvimex.mobile.baseactivity.ParentActivity;

import api.EtcApi;

import app.net.ServerUrls;

import device.DeviceManager;

import model.Contact;

import net.RequestCallback;

import res.R;

import app.util.CommonUtils;
import util.Tools;
import app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PayResultActivity extends ParentActivity implements View.OnClickListener
{
	private TextView plateNoText;  //车牌号
	private TextView etcNoText;    // 卡号
	private TextView amountText;  //充值金额
	private TextView detailText;   //充值详情
	private TextView deviceText;
	private TextView branchText; //服务网点
	private TextView noticeText;  //充值完成，通知与该卡关联的用户
	private LinearLayout serviceLayout;//客服电话
	
	private String orderNo; //充值单号
	private String etcNo;   //卡号
	private String amount; //充值金额
	/**
	 * The number both dialog buttons act on; set by a list tap or by typed text, and reset on each
	 * notice tap.
	 */
	private String selectedPhone = ""; //手机号
	/**
	 * Scratch value used only while matching server users to local contacts on the worker thread.
	 */
	private String selectedName = "";
	/**
	 * Parallel to simPhones: index t here names the number at index t there.
	 */
	private ArrayList<String> simNames = new ArrayList<String>(); //通讯录名称列表
	private ArrayList<String> simPhones = new ArrayList<String>(); //通讯录电话列表
	/**
	 * Backs ContactAdapter; filled on the worker thread and announced to the adapter on the UI
	 * thread.
	 */
	private List<Contact> contacts = new ArrayList<Contact>();
	private ContactAdapter contactAdapter = new ContactAdapter();
    /**
     * Last checked row radio, kept so that only one row appears selected.
     */
    private RadioButton selectedRadio;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.garvimex_pay_result);
		super.onCreate(savedInstanceState);
		initTitleBar(true, false, true, "付款完成", R.color.my_color_1, 0, 0, 1);
        etcNoText = (TextView) findViewById(R.id.txtEtcNo);
		plateNoText = (TextView) findViewById(R.id.txtPlateNo);
		amountText = (TextView) findViewById(R.id.txtAmout);
		detailText = (TextView) findViewById(R.id.txtDetail);
		deviceText = (TextView) findViewById(R.id.txtDevice);
		branchText = (TextView) findViewById(R.id.txtwangdian);
		noticeText = (TextView) findViewById(R.id.txtNotice);
		serviceLayout = (LinearLayout) findViewById(R.id.layoutKeFu);
		
		Intent intent = getIntent();
		etcNo = intent.getStringExtra("EtcNo");  //卡号
		// A missing extra falls back to a fixed card number, so etcNo is never null in the
		// card-user query or the SMS text.
		if (etcNo == null) {
			etcNo = "37011508220000000002";
		}
		etcNoText.setText(Tools.instance.formatCardNo(etcNo));
		plateNoText.setText(Tools.instance.formatPlateNo(intent.getStringExtra("PlateNo")));
		// The extra key is spelled "Amout" and must match the sender; formatAmount is inherited.
		amount = intent.getStringExtra("Amout"); //充值金额
		amountText.setText(formatAmount(amount));
		orderNo = intent.getStringExtra("orderNo"); //充值订单信息
		detailText.setOnClickListener(this);
		branchText.setOnClickListener(this);
		noticeText.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		deviceText.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View view) 
	{
		// Opens the order details with orderNo passed as "seqNo", then closes this screen.
		if (view == detailText) //充值详情 -> 交易记录
		{
			Intent detailIntent = new Intent(context, EtcOrderDetailsActivity.class);
			detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			detailIntent.putExtra("seqNo", orderNo);	
			startActivity(detailIntent);
			finish();
		}
		else if(view ==deviceText){ //设备
			DeviceManager.getInstance().showDeviceDialog(context, false, false, false);
		}

		else if (view == branchText) //服务网点
		{
			// The service-site page URL is built from ServerUrls.baseUrl.
			String host2 = ServerUrls.baseUrl + "/static/fuelcard/serviceSite.html";
			Intent serciceIntent = new Intent(context, ServiceSideActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			serciceIntent.putExtra("url", host2);
			startActivity(serciceIntent);
		}
		else if (view == noticeText) //通知与该卡关联的用户
		{
			// Clearing first keeps repeated taps from stacking old entries or reusing an old
			// selection.
			selectedPhone = "";
			contacts.clear();
			EtcApi.getInstance().queryCardUsers(context, requestQueue, etcNo, new RequestCallback() {
				@Override
				public void onSuccess(Object data) {
					try {
						// The reply must be JSON with a "body" array; a parse error is only
						// printed and no dialog appears.
						JSONArray jsonArray = new JSONObject(data.toString()).getJSONArray("body");
						// 在子线程中读取通讯录
						new Thread() {
							public void run() {
								super.run();
								simPhones.clear();
								simNames.clear();
								loadContacts();
								// Each server user's loginName is matched by substring against
								// local numbers, so a stored "+86..." form still matches. Every
								// match after the first pushes the previous match's name, and the
								// last match (or "" if none) is added after the scan. Two local
								// contacts A and B holding the number give (A, phone) and (B,
								// phone); no match gives ("", phone).
								for (int i = 0; i < jsonArray.length(); i++) //以服务器返回的数据为基准，找通讯录对应的手机号
								{
									selectedName = "";
									try {
										JSONObject returnJson = jsonArray.getJSONObject(i);
										String phone = getJsonField(returnJson, "loginName");
										// getJsonField is inherited; a user without a loginName is
										// skipped.
										if (phone != null)
										{
											for (int t = 0; t < simPhones.size(); t++)
											{
												if (simPhones.get(t).contains(phone))
												{
													if (!"".equals(selectedName))
													{
														contacts.add(new Contact(selectedName, phone));
														selectedName = "";
													}
													selectedName = simNames.get(t);
												}
											}
											contacts.add(new Contact(selectedName, phone));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// The adapter refresh and the dialog must run on the UI thread.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										contactAdapter.notifyDataSetChanged();
										new ContactPickerDialog(context).show();
									}
								});
							};
						}.start();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String errMsg) {
					// Failure is only logged; the user sees nothing.
					CommonUtils.logInfo(errMsg);

				}
			});

		}
		else if (view == serviceLayout) //客服热线
		{
			Tools.instance.callPhone(context, null);
		}
	}

	//**************************************弹出Dialog方式******************************************************
	private void loadContacts() {

		// 读取通讯录的全部联系人
		Cursor cur = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, CONTACT_PROJECTION, null, null, null);
		// Column 0 is display_name and column 1 is data1, the number, by CONTACT_PROJECTION order.
		// Spaces are stripped so "138 1234 5678" becomes "13812345678" before matching, and rows
		// with no number are dropped.
		if (cur != null) {
			while (cur.moveToNext()) {
				String mobile = cur.getString(1).replace(" ", "");

				if (!TextUtils.isEmpty(mobile)) {
					String displayName = cur.getString(0);
					CommonUtils.logInfo("本地" + displayName + mobile);
					simNames.add(displayName);
					simPhones.add(mobile);
				}
			}
			cur.close();
		}

	}
	private void loadSimContacts() {
		ContentResolver resolver = this.getContentResolver();
		// 获取sims卡的联系人
		Cursor cur = resolver.query(Uri.parse("content://icc/adn"), CONTACT_PROJECTION, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				String mobile = cur.getString(1);

				if (!TextUtils.isEmpty(mobile)) {
					String displayName = cur.getString(0);
					CommonUtils.logInfo("SIM" + displayName + mobile);
					simNames.add(displayName);
					simPhones.add(mobile);
				}
			}

			cur.close();
		}
	}
	/**
	 * Both loaders read by index, so this column order must not change.
	 */
	private static final String[] CONTACT_PROJECTION = new String[] { "display_name", "data1", "photo_id", "contact_id" };

	/**
	 * Dialog listing the matched users plus a field for typing any number; both buttons act on the
	 * shared selectedPhone.
	 */
	@SuppressLint("NewApi")
	class ContactPickerDialog extends Dialog
	{
		private EditText mobileEdit;
		Context context;
		public ListView contactList;
		public Button confirmButton;
		public Button sendSmsButton;

		public ContactPickerDialog(Context context) {
			super(context, R.style.edit_AlertDialog_style);
			setContentView(R.layout.garvimex_cust_dialog_listview_twobutton);
			contactList = (ListView) findViewById(R.id.mylist);
			confirmButton = (Button) findViewById(R.id.button1);
			sendSmsButton = (Button) findViewById(R.id.button2);
			mobileEdit = (EditText) findViewById(R.id.txtMobile);
			mobileEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) 
				{
					// Non-empty text overrides the list choice and unchecks its radio; empty text
					// changes nothing, so selectedPhone keeps its last value.
					if (s.length() > 0)
					{
						if(selectedRadio!=null && selectedRadio.isChecked()){
							selectedRadio.setChecked(false);
						}
						selectedPhone = s.toString();
					}
				}
			});
			contactList.setAdapter(contactAdapter);
			contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// The list position indexes contacts directly because getItem returns null.
					selectedPhone = contacts.get(position).getPhone();
					RadioButton selectedRadioButton = (RadioButton) view.findViewById(R.id.radioButton);
					selectedRadioButton.setChecked(true);
					// Row radios are not grouped, so exclusivity is kept by hand through
					// selectedRadio.
					if(selectedRadio != null && selectedRadio != selectedRadioButton){
						selectedRadio.setChecked(false);
					}
					selectedRadio = selectedRadioButton;
					// Clearing the field fires the watcher with empty text, which by the rule
					// above leaves the list choice in place.
					mobileEdit.setText("");

				}
			});

			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Only a number of exactly 11 characters is dialed; anything else shows a
					// toast.
					if (selectedPhone.length() != 11)
					{
						ToastHelper.getInstance().showCustomToast(PayResultActivity.context, "手机号不正确");
					} else
					{
						Tools.instance.callPhone(PayResultActivity.context, selectedPhone);
					}
				}
			});
			sendSmsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedPhone.length() != 11)
					{
						ToastHelper.getInstance().showCustomToast(PayResultActivity.context, "手机号不正确");
					} else
					{
						Intent intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:" + selectedPhone));
						// substring(16) keeps characters from index 16 on, so a 20-digit card
						// number contributes its last four digits.
						String smsBody = "我给尾号是"+etcNo.substring(16)+"的ETC卡充值了"+amount+"元，记得去服务网点，或者用自己的手机设备写卡。";
						intent.putExtra("sms_body", smsBody);
						startActivity(intent);
					}
				}
			});
		}
	}

	/**
	 * Renders contacts as name, number and radio rows; the holder field is overwritten for each
	 * row.
	 */
	private class ContactAdapter extends BaseAdapter
	{
		private ContactViewHolder holder = null;

		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row stores its holder in the view tag, and a reused row
			// reads it back.
			if (convertView == null)
			{
				holder = new ContactViewHolder();
				convertView = LayoutInflater.from(PayResultActivity.context).inflate(R.layout.garvimex_contact_item, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.txtName);
				holder.mobileText = (TextView) convertView.findViewById(R.id.txtMobile);
				holder.radio = (RadioButton) convertView.findViewById(R.id.radioButton);
				convertView.setTag(holder);
			} else
			{
				holder = (ContactViewHolder) convertView.getTag();
			}
			Contact c = contacts.get(position);
			// The "" prefix turns a null name or number into the text "null" instead of throwing.
			holder.nameText.setText("" + c.getName());
			holder.mobileText.setText("" + c.getPhone());
			return convertView;
		}

		class ContactViewHolder
		{
			TextView nameText;
			TextView mobileText;
			RadioButton radio;
		}
	}
}
