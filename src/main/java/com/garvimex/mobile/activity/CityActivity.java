/*
 * Shows a three-level pick list (root, city, district) in one ListView and swaps which level list
 * the one adapter reads. The "style" intent extra decides where the root list comes from: a local
 * SQLite database through CityDatabase, a server request, or a fixed array. loadCities and
 * loadDistricts then query child rows by parent code. An "@"-separated content extra can preselect
 * levels, so the screen opens deeper down. The two labels act as breadcrumbs; clicking one, or
 * pressing back, returns to a higher level.
 */
package com.garvimex.mobile.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garvimex.mobile.baseactivity.ParentActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;

import app.city.StringPair;
import logentry.CityDatabase;
import app.net.HttpHelper;
import app.net.PayJsonBuilder;
import app.net.ServerUrls;
import res.R;
import app.util.CommonUtils;
import app.util.PrefStore;

public class CityActivity extends ParentActivity {
	String brandName;
	private String contentExtra;
	private String packageName;
	TextView firstLabel;
	TextView secondLabel;
	/**
	 * Codes start as "" rather than null because later steps test them with "".equals; a non-empty
	 * code makes loading jump straight to the next level.
	 */
	String firstName = null, secondName = null, thirdName = null;
	String firstCode = "", secondCode = "", thirdCode = "";

	private static final String BRAND_KEY = "brand";
	private static final String CONTENT_KEY = "content";
	private static final String LOG_TAG = "garvimex";

	private static final int LEVEL_ROOT = 1;
	private static final int LEVEL_CITY = 2;
	private static final int LEVEL_DISTRICT = 3;

	// 定义过变量，用于存放各级信息
	List<StringPair> rootItems;
	List<StringPair> cityItems;
	List<StringPair> districtItems;
	/**
	 * The only list CityAdapter reads; loaders point it at rootItems, cityItems or districtItems
	 * and then call notifyDataSetChanged.
	 */
	List<StringPair> currentItems;
	// 当前listview绑定的适配器
	CityAdapter adapter;
	// 当前listview绑定的列表
	ListView listView;

	long timestamp;
	/**
	 * Set from the intent in onCreate; picks the title bar setup and the data source in
	 * loadCityData.
	 */
	int style;
	private static final int LEVEL_SECOND = 2;
	/**
	 * Tracks the level on screen so onKeyDown knows which breadcrumb to simulate.
	 */
	int level = LEVEL_ROOT;

	/**
	 * Both are re-created by every load method and closed again at the end of it.
	 */
	CityDatabase dbHelper;
	SQLiteDatabase database;

	/**
	 * At the city or district level, back runs the click handler of the breadcrumb one level up
	 * and returns true, which consumes the key instead of finishing the activity; at root, and for
	 * other keys, the base class decides.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (level == LEVEL_ROOT) {
				ret = super.onKeyDown(keyCode, event);
			} else if (level == LEVEL_CITY) {
				firstLabel.performClick();
			} else if (level == LEVEL_DISTRICT) {
				secondLabel.performClick();
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void initViews() {
		super.initViews();

		listView = (ListView) findViewById(R.id.listView1);
		firstLabel = (TextView) findViewById(R.id.txt_1);
		secondLabel = (TextView) findViewById(R.id.txt_2);
	}

	/**
	 * A new Handler binds to the calling thread's looper, here the UI thread; ScrollToTopRunnable
	 * runs 200 ms later, after the ListView has handled the data change.
	 */
	final void postRefresh() {
		Handler handler = new Handler();
		Runnable runnable = new ScrollToTopRunnable(this);
		// 延时200ms执行run中的线程体
		handler.postDelayed(runnable, 200);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and listView is used below without being looked
		// up here, so the base class must find the views during its own onCreate.
		setContentView(R.layout.city_select);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		style = intent.getIntExtra("style", 0);
		// Only the listed styles set up a title bar, all with the same arguments; style 24 also
		// reads the brand used as the root query argument.
		switch (style) {
		case 17:
			initTitleBar(true, false, true, "", R.color.my_color_1, 0, 0, 1);
			break;
		case 18:
			initTitleBar(true, false, true, "", R.color.my_color_1, 0, 0, 1);
			break;
		case 19:
		case 21:
			initTitleBar(true, false, true, "", R.color.my_color_1, 0, 0, 1);
			break;
		case 23:
			initTitleBar(true, false, true, "", R.color.my_color_1, 0, 0, 1);
			break;
		case 24:
			brandName = intent.getStringExtra(BRAND_KEY);
			initTitleBar(true, false, true, "", R.color.my_color_1, 0, 0, 1);
			break;
		case 29:
			initTitleBar(true, false, true, "", R.color.my_color_1, 0, 0, 1);
			break;
		}

		contentExtra = intent.getStringExtra(CONTENT_KEY);
		packageName = intent.getStringExtra("packageName");
		// Six parts fill all three levels; for example "A@1@B@2@C@3" gives firstCode "1",
		// secondCode "2", thirdCode "3". Four parts fill only the first and third, so secondCode
		// stays empty. Any other count leaves every code empty, and the list opens at root.
		if (contentExtra != null && !"".equals(contentExtra)) {
			String[] ss = contentExtra.split("@");
			if (ss.length == 6) {
				firstName = ss[0];
				firstCode = ss[1];
				secondName = ss[2];
				secondCode = ss[3];
				thirdName = ss[4];
				thirdCode = ss[5];
			} else if (ss.length == 4) {
				firstName = ss[0];
				firstCode = ss[1];
				thirdName = ss[2];
				thirdCode = ss[3];
			}
		}

		// 初始化当前列表
		currentItems = new ArrayList<StringPair>();
		// currentItems must be a list before setAdapter, because the adapter calls
		// currentItems.size().
		adapter = new CityAdapter();
		listView.setAdapter(adapter);

		// 注册列表点击监听
		listView.setOnItemClickListener(new CityItemClickListener(this));

		// 执行加载城市列表的操作
		loadCityData();
	}

	/**
	 * Returns to root and clears all three codes, so a later load does not jump past root again.
	 */
	public void txt1onclick(View view) {
		currentItems = rootItems;
		adapter.notifyDataSetChanged();
		postRefresh();
		level = LEVEL_ROOT;

		firstLabel.setVisibility(View.GONE);
		secondLabel.setVisibility(View.GONE);

		firstCode = "";
		thirdCode = "";
		secondCode = "";
	}

	/**
	 * Returns to the city list; the codes are left as they are.
	 */
	public void txt2onclick(View view) {
		currentItems = cityItems;
		adapter.notifyDataSetChanged();
		postRefresh();
		level = LEVEL_CITY;
		secondLabel.setVisibility(View.GONE);
	}

	/**
	 * 加载城市列表
	 */
	public void loadCityData() {
		// Styles 18, 19 and 21 copy database 19 and then fall through into default, which holds
		// the shared database path. Style 17 breaks after starting a server request. Styles 23 and
		// 24 load from the server and 29 uses a fixed list. Java matches cases by value, so 23, 24
		// and 29 never enter default even though they appear after it.
		dbHelper = new CityDatabase(this, packageName);
		// 第一级
		switch (style) {
		case 17:
			loadBankAccounts();
			break;
		case 18:
		case 19:
		case 21:
			dbHelper.copyDatabase(19);
		default:
			database = dbHelper.openDatabase();
			rootItems = new ArrayList<StringPair>();
			String sql = "";
			String[] streetArgs = null;
			try {
				Cursor cursor = null;

				// 查询子列表（list），并通过循环显示在listview中

				switch (style) {
				case 17:
					sql = "";
					break;
				case 18:
				case 19:
				case 21:
					sql = "";
					break;
				case 23:
					sql = "";
					break;
				case 24:
					sql = "";
					streetArgs = new String[] { brandName };
					break;
				default:
					sql = "";
					break;
				}
				// Only style 24 binds an argument; the other queries run without bound arguments.
				if (streetArgs == null) {
					cursor = database.rawQuery(sql, null);
				} else {
					cursor = database.rawQuery(sql, streetArgs);
				}
				// The loop adds every row except the last, and the block after it adds the last
				// one; with three rows, the loop adds rows 1 and 2, then row 3 is added after it.
				// On an empty result, reading the first row throws, the catch logs it, and the
				// list stays empty.
				cursor.moveToFirst();

				switch (style) {
				case 17:
				case 18:
				case 19:
				case 21: {
					while (cursor.isLast() == false) {
						String name = "";
						String code = cursor.getString(cursor
								.getColumnIndex("code"));
						// The name is read as raw bytes from column index 2 and decoded with a
						// charset chosen by style; the code is read by column name.
						byte[] byte_nickname = cursor.getBlob(2);
						name = new String(byte_nickname,
								(style == 17) ? "utf-8" : "");
						StringPair keyvalue = new StringPair();
						keyvalue.setFirst(name);
						keyvalue.setSecond(code);
						rootItems.add(keyvalue);
						cursor.moveToNext();
					}
					String name = "";
					String code = cursor.getString(cursor
							.getColumnIndex("code"));
					byte[] byte_nickname = cursor.getBlob(2);
					name = new String(byte_nickname, (style == 17) ? "utf-8"
							: "");
					StringPair keyvalue = new StringPair();
					keyvalue.setFirst(name);
					keyvalue.setSecond(code);
					rootItems.add(keyvalue);
					break;
				}
				case 23: {
					while (cursor.isLast() == false) {
						String name = cursor.getString(cursor
								.getColumnIndex("brandname"));
						StringPair keyvalue = new StringPair();
						keyvalue.setFirst(name);
						rootItems.add(keyvalue);
						cursor.moveToNext();
					}
					String name = cursor.getString(cursor
							.getColumnIndex("brandname"));
					StringPair keyvalue = new StringPair();
					keyvalue.setFirst(name);
					rootItems.add(keyvalue);
					break;
				}
				case 24: {
					while (cursor.isLast() == false) {
						String name = cursor.getString(cursor
								.getColumnIndex("typename"));
						StringPair keyvalue = new StringPair();
						keyvalue.setFirst(name);
						rootItems.add(keyvalue);
						cursor.moveToNext();
					}
					String name = cursor.getString(cursor
							.getColumnIndex("typename"));
					StringPair keyvalue = new StringPair();
					keyvalue.setFirst(name);
					rootItems.add(keyvalue);
					break;
				}
				default:
				}

			} catch (Exception e) {
				// Any failure in querying or decoding is only logged, and loading goes on with
				// whatever rows were added.
				CommonUtils.logInfo(e.toString());
			}
			dbHelper.closeDatabase();
			database.close();

			// 在CityAdapter.getView(int position, View convertView, ViewGroup
			// parent)中，position是ListView中项目的序号，从0开始
			currentItems = rootItems;

			// A preselected first code shows its breadcrumb and moves straight to the city list;
			// loadCities then refreshes the view.
			if (!"".equals(firstCode)) {
				level = LEVEL_CITY;
				firstLabel.setText(firstName);
				firstLabel.setVisibility(View.VISIBLE);
				loadCities(firstCode);
			} else {
				// 通知界面更新显示listview中的列表
				adapter.notifyDataSetChanged();
				postRefresh();
			}
			break;
		case 23:
		case 24:
			// Copies database 23 before the server request that CityDbLoadCallback handles.
			dbHelper.copyDatabase(23);

			loadVehicleCities();
			break;
		case 29:
			loadPlaceholderItems();
			break;
		}

	}

	/**
	 * 列出第二级城市列表
	 * 
	 * @param ccode
	 */
	public void loadCities(String ccode) {
		// Reads the cities whose pcode equals ccode, using the same last-row pattern as the root
		// list.
		dbHelper = new CityDatabase(this, packageName);
		dbHelper.copyDatabase(19);
		database = dbHelper.openDatabase();
		cityItems = new ArrayList<StringPair>();
		try {
			Cursor cursor = null;
			// 查询子列表（list），并通过循环显示在listview中
			String sql = "select * from city where pcode=?";
			String[] streetArgs = new String[] { ccode };
			cursor = database.rawQuery(sql, streetArgs);

			cursor.moveToFirst();
			while (cursor.isLast() == false) {
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] byte_nickname = cursor.getBlob(2);
				String name = "";
				name = new String(byte_nickname, "");

				StringPair keyvalue = new StringPair();
				keyvalue.setFirst(name);
				keyvalue.setSecond(code);
				cityItems.add(keyvalue);
				cursor.moveToNext();
			}
			String code = "";
			code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] byte_nickname = cursor.getBlob(2);
			String name = "";
			name = new String(byte_nickname, "");
			StringPair keyvalue = new StringPair();
			keyvalue.setFirst(name);
			keyvalue.setSecond(code);
			cityItems.add(keyvalue);

		} catch (Exception e) {
			CommonUtils.logInfo(e.toString());
		}
		dbHelper.closeDatabase();
		database.close();

		currentItems = cityItems;
		// A preselected second code goes on to its districts and shows the second breadcrumb.
		if (!"".equals(secondCode)) {
			level = LEVEL_DISTRICT;
			secondLabel.setText(secondName);
			secondLabel.setVisibility(View.VISIBLE);
			loadDistricts(secondCode);
		} else if (cityItems.size() == 1) {
			StringPair p = cityItems.get(0);

			level = LEVEL_DISTRICT;
			loadDistricts(p.getSecond());
		} else {
			adapter.notifyDataSetChanged();
			postRefresh();
		}
	}

	/**
	 * 列出第三级城市列表（区）
	 * 
	 * @param ccode
	 */
	public void loadDistricts(String ccode) {
		// Final level: lists the districts whose pcode equals ccode and shows them; the caller
		// sets level beforehand.
		dbHelper = new CityDatabase(this, packageName);
		dbHelper.copyDatabase(19);
		database = dbHelper.openDatabase();
		districtItems = new ArrayList<StringPair>();
		try {
			Cursor cursor = null;
			// 查询子列表（list），并通过循环显示在listview中
			String sql = "select * from district where pcode=?";
			String[] streetArgs = new String[] { ccode };
			cursor = database.rawQuery(sql, streetArgs);
			cursor.moveToFirst();
			while (cursor.isLast() == false) {
				String code = cursor.getString(cursor
						.getColumnIndex("code"));
				byte[] byte_nickname = cursor.getBlob(2);
				String name = "";
				name = new String(byte_nickname, "");

				StringPair keyvalue = new StringPair();
				keyvalue.setFirst(name);
				keyvalue.setSecond(code);
				districtItems.add(keyvalue);
				cursor.moveToNext();
			}
			String code = "";
			code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] byte_nickname = cursor.getBlob(2);
			String name = "";
			name = new String(byte_nickname, "");
			StringPair keyvalue = new StringPair();
			keyvalue.setFirst(name);
			keyvalue.setSecond(code);
			districtItems.add(keyvalue);

		} catch (Exception e) {
			CommonUtils.logInfo(e.toString());
		}
		dbHelper.closeDatabase();
		database.close();

		currentItems = districtItems;
		adapter.notifyDataSetChanged();
		postRefresh();
	}

	/**
	 * The response goes to BankListCallback, which receives this activity and the loading dialog;
	 * errors in starting the request are only logged.
	 */
	private void loadBankAccounts() {
		try {
			HttpHelper.postJson(context, "", ServerUrls.baseUrl
					+ "/app/pay/account/bank/select", new BankListCallback(
					this, context, loadingDialog));
		} catch (ClientProtocolException e) {
			CommonUtils.logInfo(e.toString());
		} catch (IOException e) {
			CommonUtils.logInfo(e.toString());
		}
	}

	/**
	 * Refills the list that onCreate created with 17 entries; each entry's second value is its
	 * 1-based position, "1" to "17".
	 */
	private void loadPlaceholderItems() {
		currentItems.clear();
		String[] strings = new String[] { "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", };
		int index = 1;
		for (String value : strings) {
			StringPair pair = new StringPair(value, String.valueOf(index++));
			currentItems.add(pair);
		}
		adapter.notifyDataSetChanged();
		postRefresh();
	}

	private void loadVehicleCities() {
		// The stored cityVersion (default "") goes to CityDbLoadCallback along with the request,
		// whose body is a JSON object built from an empty array.
		String cityVersion = PrefStore.getInstance(context).getString("cityVersion",
				"");

		try {
			HttpHelper.postJson(context,
					PayJsonBuilder.toJsonObject(new String[][] {}).toString(),
					ServerUrls.baseUrl + "/app/vehicle/get",
					new CityDbLoadCallback(this, context, loadingDialog, cityVersion));
		} catch (ClientProtocolException e) {
			CommonUtils.logInfo(e.toString());
		} catch (IOException e) {
			CommonUtils.logInfo(e.toString());
		}
	}

	/**
	 * Reads currentItems on every call, so switching levels only needs that field reassigned and
	 * notifyDataSetChanged called.
	 */
	class CityAdapter extends BaseAdapter {

		private CityAdapter() {
		}

		// 显示在listview中的项目数
		@Override
		public int getCount() {
			return currentItems.size();
		}

		// 项目对应的实例
		@Override
		public Object getItem(int position) {
			return currentItems.get(position);
		}

		// 项目id的获得方法
		@Override
		public long getItemId(int position) {
			// The id is just the position, since items carry no id of their own.
			return position;
		}

		// 产生每一项的View（绑定单个组件和数据）
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView txt;
			// A recycled row keeps its TextView in the tag, so findViewById runs once per inflated
			// row.
			if (convertView == null) {
				convertView = LayoutInflater.from(CityActivity.this).inflate(
						R.layout.single_text, null);
				txt = (TextView) convertView.findViewById(R.id.txt_1);
				convertView.setTag(txt);
			} else {
				txt = (TextView) convertView.getTag();
			}
			// 初始化选项内容
			StringPair pair = currentItems.get(position);
			// Only the name is shown; the code stays in the pair.
			txt.setText(pair.getFirst());
			return convertView;
		}

	}

}
