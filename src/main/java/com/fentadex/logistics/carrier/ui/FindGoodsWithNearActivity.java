/*
 * Shows goods listings for a city pair in two tabs, local and nearby, each backed by a managed
 * cursor over GoodsRecord rows split by the _is_near_by column. Pull-to-refresh and load-more
 * start a refresh task for the active tab, while tab switches and the filter popup's complete
 * button call startRefresh on the list. Each task reads the committed filter map, turns the truck
 * type and length indices into request values and asks GoodsManager to load or count goods; its
 * callbacks then set the list footer, the empty views and the refresh flags. Taps in the popup
 * only recolor options and update chips and working indices; the map the tasks read is rewritten
 * by updateFilterParams on complete and by resetHiddenFilters at the start of each load. Leaving
 * by back, by the title back button or after an OK result from the detail screen cancels the
 * running load.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import adapter.GoodsCursorAdapter;
import app.model.City;
import app.place.PlaceManager;
import data.GoodsManager;
import task.BaseCountTask;
import task.BaseRefreshTask;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;
import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.CargoInfoActivity;
import com.fentadex.logistics.model.GoodsRecord;
import com.fentadex.logistics.common.ui.FindBaseActivity;
import com.fentadex.logistics.common.ui.fragment.EmptyFragment;
import com.fentadex.logistics.common.ui.widget.FilterPopupWindow;
import com.fentadex.logistics.common.ui.widget.LoadableListView;

import java.util.HashMap;

/**
 * 货源。
 */
public class FindGoodsWithNearActivity extends FindBaseActivity implements View.OnClickListener {

	/**
	 * Keys into filterParams for the committed truck type, load and length indices that the tasks
	 * read.
	 */
	private static final String KEY_TRUCK_TYPE = "truck_type";
	private static final String KEY_TRUCK_LOAD = "truck_load";
	private static final String KEY_TRUCK_LENGTH = "truck_length";
	/**
	 * Keys into viewParams for the option view chosen in each filter group.
	 */
	private static final String KEY_VIEW_TYPE = "view_type";
	private static final String KEY_VIEW_LOAD = "view_load";
	private static final String KEY_VIEW_LENGTH = "view_length";
	/**
	 * Resolved once in onCreate; the select*View methods paint every option gray and the chosen
	 * one orange.
	 */
	private int grayColor;
	private int orangeColor;
	

	// 下拉刷新的列表
	LoadableListView listView;
	/**
	 * Anchored to the title's filter button; its content view holds every option view and chip
	 * that bindFilterViews looks up.
	 */
	private FilterPopupWindow filterPopup;


	/**
	 * Truck type options: truckTypeAll is index 0, and truckType1 to truckType6 are labelled from
	 * truckTypeNames[1..6].
	 */
	private TextView truckTypeAll;
	private TextView truckType1;
	private TextView truckType2;
	private TextView truckType3;
	private TextView truckType4;
	private TextView truckType5;
	private TextView truckType6;

	/**
	 * Load options: load1 to load6 show loadNames[1..6] with the ton suffix, and load7 shows the
	 * fixed greater-than-50t text.
	 */
	private TextView loadAll;
	private TextView load1;
	private TextView load2;
	private TextView load3;
	private TextView load4;
	private TextView load5;
	private TextView load6;
	private TextView load7;

	/**
	 * Length options: lengthN shows lengthNames[N - 1] with the meter suffix, except length15,
	 * which is labelled "其他"; length7 to length15 are declared further down.
	 */
	private TextView lengthAll;
	private TextView length1;
	private TextView length2;
	private TextView length3;
	private TextView length4;
	private TextView length5;
	private TextView length6;
	
    /**
     * Set by loadCacheFlags from GoodsManager.hasCache for types 0 and 1; updateListMode picks the
     * footer state from the flag of the active tab.
     */
    private boolean hasLocalCache;
    private boolean hasNearbyCache;

	// 本地货源
	private GoodsCursorAdapter localAdapter;
	/**
	 * Adapter over rows with _is_near_by = 1; refreshAdapter swaps it with localAdapter according
	 * to mode.
	 */
	private GoodsCursorAdapter nearbyAdapter;
	
	// 更新的任务
	private AsyncTask loadTask;
	/**
	 * Each start*Task call replaces the matching field, so only the latest task is reachable;
	 * cancelTasks uses loadTask.
	 */
	private AsyncTask countTask;

	/**
	 * The rest of the length options; with length1 to length6 they cover indices 1 to 15.
	 */
	private TextView length7;
	private TextView length8;
	private TextView length9;
	private TextView length10;
	private TextView length11;
	private TextView length12;
	private TextView length13;
	private TextView length14;
	private TextView length15;
	/**
	 * Chips showing the current choice of each group. A chip that is GONE makes resetHiddenFilters
	 * reset that group's index to 0 before a load.
	 */
	private TextView selectedTruckType;
	private TextView selectedLoad;
	private TextView selectedLength;
	
	/**
	 * Working indices of the chosen options, with 0 meaning "all". They reach the tasks only after
	 * updateFilterParams copies them into filterParams.
	 */
	private int truckTypeIndex; 
	private int loadIndex;
	private int lengthIndex;
	
	/**
	 * Chosen option view of each group; updateFilterParams stores them into viewParams.
	 */
	private View selectedTruckView;
	private View selectedLoadView;
	private View selectedLengthView;
	
	/**
	 * City pair and indices used by the previous load, compared by checkFilterChanged. They start
	 * at 0, so a first load with a nonzero city id or filter index marks both lists for refresh.
	 */
	private int lastStart;
	private int lastEnd;
	private int lastTruckType;
	private int lastLoad;
	private int lastLength;
	/**
	 * Label arrays loaded in bindFilterViews; they must be set before any set*Filter call or load
	 * task indexes them.
	 */
	private String[] truckTypeNames;
	private String[] loadNames;
	private String[] lengthNames;
	ImageView emptyImage;
	TextView cityAlertView;
	/**
	 * Committed indices that the tasks unbox as Integer; updateFilterParams is the only writer,
	 * putting autoboxed ints under the KEY_TRUCK_* keys.
	 */
	private HashMap filterParams=new HashMap();
	private HashMap viewParams=new HashMap();
	/**
	 * Active tab. It decides which adapter is shown, which task type the list listeners start and
	 * whether the empty fragment may replace the list.
	 */
	ListMode mode = ListMode.local;
	enum ListMode{
		local,nearby,
	}
	/**
	 * Request code for the detail screen; onActivityResult closes this screen only when this code
	 * comes back with RESULT_OK.
	 */
	private int requestCode = 0;
	/**
	 * True while the empty fragment replaces the list in local mode; updateTabs reads it to hide
	 * or show the list when the tab changes.
	 */
	private boolean fragmentShown = false;
	/**
	 * Holds both tab views and the mode switch. It is created at field initialization so onCreate
	 * can wire the tabs before anything else.
	 */
	private TabClickListener tabListener = new TabClickListener();
	/**
	 * Builds the screen in a fixed order: tabs, city names and title, the filter popup and its
	 * options, the two cursors and adapters, the list listeners, and then the default "all"
	 * selections and a first refresh. bindFilterViews must run before truckTypeAll, loadAll and
	 * lengthAll are used as defaults, and updateFilterParams must fill filterParams before
	 * startRefresh lets a task read it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_nearby_goods);

        tabListener.localTab = findViewById(R.id.layout_tab_1);
        tabListener.nearbyTab = findViewById(R.id.layout_tab_3);
        tabListener.localTab.setOnClickListener(tabListener);
        tabListener.nearbyTab.setOnClickListener(tabListener);
        // updateTabs runs here before listView is assigned, so its null check skips the refresh;
        // the startRefresh at the end of onCreate does the first load.
        tabListener.updateTabs();

        Intent intent = getIntent();
		// City ids come from the extras and are -1 when missing. A name is taken only for an id of
		// 0 or more, so a missing end city leaves endName empty.
		startCityId = intent.getIntExtra( "start", -1);
		endCityId = intent.getIntExtra( "end", -1);
		String startName = "";
		String endName = "";
		PlaceManager cityManager = PlaceManager.getInstance(this);
		City startCity = cityManager.getPlace(startCityId);
		City endCity = cityManager.getPlace(endCityId);

        ((TextView)tabListener.localTab.findViewById(R.id.text1)).setText(startCity.getName());

		if (startCityId >= 0) {
			startName = startCity.getName();
		}
		if (endCityId >= 0) {
			endName = endCity.getName();
		}

		grayColor=getResources().getColor(R.color.gray);
		orangeColor=getResources().getColor(R.color.orange);

		TextView title = (TextView) findViewById(R.id.tv_title);
		// If either name is empty, the title falls back to the generic goods string; otherwise it
		// shows the start and end names joined by "——".
		if (TextUtils.isEmpty(startName) || TextUtils.isEmpty(endName)) {
			title.setText(R.string.goods);
		} else {
			title.setText(startName + "——" + endName);
		}

		View back = findViewById(R.id.btn_title_left_img);

		Button filterBtn = (Button) findViewById(R.id.btn_title_right_text);
		filterBtn.setText(getString(R.string.filter));
		filterBtn.setVisibility(View.VISIBLE);

		back.setOnClickListener(this);
		filterBtn.setOnClickListener(this);

		filterPopup=new FilterPopupWindow(filterBtn);
		filterPopup.setContentLayout(R.layout.layout_popup_window_filter_goods);
		View filterView = filterPopup.getContentView();

        // Must come before the default selections below, which use the option views this call
        // looks up.
        bindFilterViews(filterView);

        emptyImage = (ImageView) findViewById(R.id.img_empty);
		cityAlertView = (TextView) findViewById(R.id.tv_city_support_alert);
		listView = (LoadableListView) findViewById(R.id.find_good_list);
		// Two managed cursors on the same content URI, split by _is_near_by: "0" for local and "1"
		// for nearby, newest _update_time first. The activity manages their lifecycle.
		Cursor localCursor = managedQuery(GoodsRecord.CONTENT_URI, null,"_is_near_by=?",new String[]{"0"}, "_update_time DESC");
        localAdapter = new GoodsCursorAdapter(this, localCursor);
		Cursor nearbyCursor = managedQuery(GoodsRecord.CONTENT_URI, null,"_is_near_by=?",new String[]{"1"}, "_update_time DESC");
        nearbyAdapter = new GoodsCursorAdapter(this, nearbyCursor);
        // Attaches the adapter for the initial local mode.
        refreshAdapter();
		// Pull-to-refresh and load-more both start the same task type for the active tab: 0 for
		// local, 1 for nearby.
		listView.setRefreshListener(new LoadableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoadTask(mode == ListMode.local ? 0 : 1);
            }
        });
        // 底部的载入更多
		listView.setLoadMoreListener(new LoadableListView.OnLoadMoreListener() {
			// 加载更多的回调函数
			@Override
			public void onLoadMore() {
				startLoadTask(mode == ListMode.local ? 0 : 1);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter item is the cursor moved to the clicked row. Its COLUMN_ID goes both
				// to createIntent and into the goodsInfoId extra, along with the city pair, the
				// row position and whether the local tab was active.
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				if (cursor != null) {
					Intent intent = CargoInfoActivity.createIntent(FindGoodsWithNearActivity.this,
							cursor.getLong(cursor.getColumnIndexOrThrow(GoodsRecord.COLUMN_ID)), CargoInfoActivity.PAGE_CARGO_LIST);
					intent.putExtra("startCityId", startCityId);
					intent.putExtra("endCityId", endCityId);
					intent.putExtra("goodsInfoId", cursor.getLong(cursor.getColumnIndexOrThrow(GoodsRecord.COLUMN_ID)));
					intent.putExtra("index", position);
					intent.putExtra("isLocal", mode == ListMode.local);
					FindGoodsWithNearActivity.this.startActivityForResult(intent, requestCode);
				}
			}
		});

		// Defaults each group to its "all" view, so the first updateFilterParams records indices 0
		// together with those views.
		selectedTruckView = truckTypeAll;
		selectedLoadView = loadAll;
		selectedLengthView = lengthAll;
		updateFilterParams();
		listView.setIsAutoLoaMore(false);
		listView.startRefresh(); // 打开界面就加载
	}

	/**
	 * Swaps in the adapter for the current mode; it runs at startup and after each tab click.
	 */
	public void refreshAdapter() {
		if (mode == ListMode.local) {
			listView.setAdapter(localAdapter);
		} else {
			listView.setAdapter(nearbyAdapter);
		}
		listView.invalidate();
	}

	// 更新筛选参数，筛选时按此来进行
    private void updateFilterParams(){
        // Commits the working indices and views into the maps the tasks read. Until this runs,
        // taps in the popup do not change what gets loaded.
        filterParams.put(KEY_TRUCK_TYPE, truckTypeIndex);
        filterParams.put(KEY_TRUCK_LOAD, loadIndex);
        filterParams.put(KEY_TRUCK_LENGTH, lengthIndex);
        viewParams.put(KEY_VIEW_TYPE,selectedTruckView);
        viewParams.put(KEY_VIEW_LOAD,selectedLoadView);
        viewParams.put(KEY_VIEW_LENGTH,selectedLengthView);
    }

	/**
	 * Runs at the start of each load task. A group whose chip is hidden falls back to index 0 and
	 * its "all" view, and then both maps are rewritten. For example, if the user taps the load
	 * chip while loadIndex is 4, the chip hides but the index stays 4; the next load resets it to
	 * 0 here and sends 0.
	 */
	protected void resetHiddenFilters() {
		if (selectedLoad.getVisibility() == View.GONE) {
			loadIndex = 0;
			selectedLoadView = loadAll;
		}
		if (selectedLength.getVisibility() == View.GONE) {
			lengthIndex = 0;
			selectedLengthView = lengthAll;
		}
		if (selectedTruckType.getVisibility() == View.GONE) {
			truckTypeIndex = 0;
			selectedTruckView = truckTypeAll;
		}
		updateFilterParams();
	}

	// 重置筛选条件为默认值
	private void resetFilters() {
        // Recolors each group to "all" and sets each index to 0 with its chip hidden, without
        // touching filterParams. The committed map changes on complete, or at the next load, when
        // resetHiddenFilters sees the hidden chips.
        selectTruckTypeView(truckTypeAll);
        selectLoadView(loadAll);
        selectLengthView(lengthAll);
        setTruckTypeFilter(0);
        setLoadFilter(0);
        setLengthFilter(0);
    }

	// 开始统计任务
	protected void startCountTask(int type) {
		// Type 0 builds a LocalCountTask and type 1 a NearCountTask, and then the task is
		// executed.
		switch (type) {
			case 0:
				countTask = new LocalCountTask(this);
				break;
			case 1:
				countTask = new NearCountTask(this);
				break;
		}
		countTask.execute();
	}

	// 开始加载货源任务
	private void startLoadTask(int type) {
		// Type 0 builds a LocalRefreshTask and type 1 a NearRefreshTask. The new task replaces
		// loadTask, which cancelTasks later cancels.
		switch (type) {
			case 0:
				loadTask = new LocalRefreshTask(this);
				break;
			case 1:
				loadTask = new NearRefreshTask(this);
				break;
		}
		loadTask.execute();
	}
	
	// 更新显示空提示或者列表。
	protected void showEmptyOrList() {
		// Only the local tab can show the empty fragment; nearby mode always shows the list, even
		// when it is empty. When local has no rows, the list hides, the container appears and a
		// new EmptyFragment replaces its content, named after the start city looked up by its id
		// as a string code (id 25 becomes "25").
		if (mode == ListMode.local && localAdapter.getCount() <= 0) {
			listView.setVisibility(View.GONE);
			fragmentShown = true;
			findViewById(R.id.fl_fragment_container).setVisibility(View.VISIBLE);
			EmptyFragment fragment = new EmptyFragment();
			fragment.setCityName(PlaceManager.getInstance(this).getPlaceByCode(startCityId+"").getName());
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, fragment).commit();
		} else {
			listView.setVisibility(View.VISIBLE);
			fragmentShown = false;
			findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
		}
	}
	
	// 显示空页面提示
	protected void updateEmptyState(int nearByFlag) {
		// Checks for rows with the given flag ("0" local, "1" nearby) through a separate query
		// rather than the adapter, and closes that cursor at the end.
		Cursor cursor = getContentResolver().query(GoodsRecord.CONTENT_URI,null,"_is_near_by=?",new String[]{nearByFlag+""},null);
		// A null or empty result hides the fragment container and shows the empty image; if rows
		// exist, only the image is hidden.
		if (cursor == null || cursor.getCount() <= 0) {	// empty
			findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
	        emptyImage.setVisibility(View.VISIBLE);
		} else {
			emptyImage.setVisibility(View.GONE);
		}
        CleanUtils.closeCursor(cursor);
	}

	/**
	 * Compares the city pair and the three filter indices with the values of the last load. On any
	 * difference it stores the new values and flags both lists for a forced refresh. The flag is
	 * passed to GoodsManager, and each task's onResult clears it for its own list.
	 */
	private void checkFilterChanged() {
		if (lastStart != startCityId || lastEnd != endCityId ||
				truckTypeIndex != lastTruckType || loadIndex != lastLoad || lengthIndex != lastLength) {
			lastStart = startCityId;
			lastEnd = endCityId;
			lastTruckType = truckTypeIndex;
			lastLoad = loadIndex;
			lastLength = lengthIndex;
			localNeedsRefresh = true;
			nearbyNeedsRefresh = true;
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		// Dispatches by view id: the title buttons, the popup's complete and cancel buttons, every
		// filter option and the three chips.
		switch (v.getId()) {
			case R.id.btn_title_left_img:
				finish();
				// Cancels the running load task and the GoodsManager loads for both types, 0 and 1.
				cancelTasks();
				break;
			case R.id.btn_title_right_text:
				filterPopup.show();
				break;
			// Resets only the working selection; nothing reloads and the popup stays open.
			case R.id.btn_cancel:
				resetFilters();
				break;
			case R.id.btn_complete:
				// Commits the filters, scrolls to the top, restarts the list's refresh and closes
				// the popup; the last three steps are skipped while listView is null.
				updateFilterParams();
				if(listView!=null){
					listView.setSelection(0);
					listView.startRefresh();
					filterPopup.dismiss();
				}
				break;
			// Each option tap recolors its group and sets that group's working index to the
			// option's number: 1 to 6 for truck type, 1 to 7 for load and 1 to 15 for length.
			// Nothing loads until complete is tapped.
			case R.id.tv_truck_type_all:
				selectTruckTypeView(truckTypeAll);
				setTruckTypeFilter(0);
				break;
			case R.id.tv_truck_type_1:
				selectTruckTypeView(truckType1);
				setTruckTypeFilter(1);
				break;
			case R.id.tv_truck_type_2:
				selectTruckTypeView(truckType2);
				setTruckTypeFilter(2);
				break;
			case R.id.tv_truck_type_3:
				selectTruckTypeView(truckType3);
				setTruckTypeFilter(3);
				break;
			case R.id.tv_truck_type_4:
				selectTruckTypeView(truckType4);
				setTruckTypeFilter(4);
				break;
			case R.id.tv_truck_type_5:
				selectTruckTypeView(truckType5);
				setTruckTypeFilter(5);
				break;
			case R.id.tv_truck_type_6:
				selectTruckTypeView(truckType6);
				setTruckTypeFilter(6);
				break;
			case R.id.tv_load_all:
				selectLoadView(loadAll);
				setLoadFilter(0);
				break;
			case R.id.tv_load_1:
				selectLoadView(load1);
				setLoadFilter(1);
				break;
			case R.id.tv_load_2:
				selectLoadView(load2);
				setLoadFilter(2);
				break;
			case R.id.tv_load_3:
				selectLoadView(load3);
				setLoadFilter(3);
				break;
			case R.id.tv_load_4:
				selectLoadView(load4);
				setLoadFilter(4);
				break;
			case R.id.tv_load_5:
				selectLoadView(load5);
				setLoadFilter(5);
				break;
			case R.id.tv_load_6:
				selectLoadView(load6);
				setLoadFilter(6);
				break;
			case R.id.tv_load_7:
				selectLoadView(load7);
				setLoadFilter(7);
				break;
			case R.id.tv_length_all:
				selectLengthView(lengthAll);
				setLengthFilter(0);
				break;
			case R.id.tv_length_1:
				selectLengthView(length1);
				setLengthFilter(1);
					break;
			case R.id.tv_length_2:
				selectLengthView(length2);
				setLengthFilter(2);
				break;
			case R.id.tv_length_3:
				selectLengthView(length3);
				setLengthFilter(3);
				break;
			// A chip tap recolors its group to "all" and hides the chip but leaves the index as
			// is; resetHiddenFilters turns it to 0 at the next load.
			case R.id.tv_seleted_truck_type:
				selectTruckTypeView(truckTypeAll);
				selectedTruckType.setVisibility(View.GONE);
				break;
			case R.id.tv_seleted_load:
				selectLoadView(loadAll);
				selectedLoad.setVisibility(View.GONE);
				break;
			case R.id.tv_seleted_length:
				selectLengthView(lengthAll);
				selectedLength.setVisibility(View.GONE);
				break;
			case R.id.tv_length_4:
				selectLengthView(length4);
				setLengthFilter(4);
				break;
			case R.id.tv_length_5:
				selectLengthView(length5);
				setLengthFilter(5);
				break;
			case R.id.tv_length_6:
				selectLengthView(length6);
				setLengthFilter(6);
				break;
			case R.id.tv_length_7:
				selectLengthView(length7);
				setLengthFilter(7);
				break;
			case R.id.tv_length_8:
				selectLengthView(length8);
				setLengthFilter(8);
				break;
			case R.id.tv_length_9:
				selectLengthView(length9);
				setLengthFilter(9);
				break;
			case R.id.tv_length_10:
				selectLengthView(length10);
				setLengthFilter(10);
				break;
			case R.id.tv_length_11:
				selectLengthView(length11);
				setLengthFilter(11);
				break;
			case R.id.tv_length_12:
				selectLengthView(length12);
				setLengthFilter(12);
				break;
			case R.id.tv_length_13:
				selectLengthView(length13);
				setLengthFilter(13);
				break;
			case R.id.tv_length_14:
				selectLengthView(length14);
				setLengthFilter(14);
				break;
			case R.id.tv_length_15:
				selectLengthView(length15);
				setLengthFilter(15);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// After the default back handling closes the screen, the load task and the GoodsManager
		// loads for both types are cancelled.
		super.onBackPressed();
		cancelTasks();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for this screen's requestCode closes it and cancels loads; any other
		// result keeps the list open.
		if (requestCode == FindGoodsWithNearActivity.this.requestCode && resultCode == Activity.RESULT_OK) {
			finish();
			cancelTasks();
		}
	}

	/**
	 * Index 0 hides the chip. Otherwise the chip reads lengthNames[index - 1] plus the meter
	 * string, or "其他" when that entry is "0". For example, index 3 shows lengthNames[2] with the
	 * meter suffix. The load tasks use the same index - 1 offset.
	 */
	private void setLengthFilter(int index) {
		lengthIndex=index;
		if(index==0){
			selectedLength.setVisibility(View.GONE);
		}else{
			selectedLength.setVisibility(View.VISIBLE);
			if (lengthNames[index - 1].equals("0")) {
				selectedLength.setText("其他");
			} else {
				selectedLength.setText(lengthNames[index - 1] + getString(R.string.meter));
			}
		}
	}

	/**
	 * Unlike length, the load chip reads loadNames[index] directly. The last index of the array
	 * shows the greater-than-50t text instead; with an 8-entry array, that is index 7, matching
	 * load7's label.
	 */
	private void setLoadFilter(int index) {
		loadIndex=index;
		if(index==0){
			selectedLoad.setVisibility(View.GONE);
		} else{
			selectedLoad.setVisibility(View.VISIBLE);
			if (index != loadNames.length - 1) {
				selectedLoad.setText(loadNames[index] + getString(R.string.ton_no_space));
			} else {
				selectedLoad.setText(getString(R.string.greater_than_50t));
			}
		}
	}

	/**
	 * Index 0 hides the chip; any other index shows truckTypeNames[index]. The raw index is stored
	 * here, and the tasks later map it to a request code.
	 */
	private void setTruckTypeFilter(int index) {
		truckTypeIndex=index;
		if(index==0){
			selectedTruckType.setVisibility(View.GONE);
		} else{
			selectedTruckType.setVisibility(View.VISIBLE);
			selectedTruckType.setText(truckTypeNames[index]);
		}
	}


	/**
	 * Wires complete and cancel, loads the three label arrays, finds every option and chip in the
	 * popup content, labels the options and makes this activity each one's click listener. Truck
	 * type and load labels read their own index and length labels read index - 1, so
	 * truckTypeNames and loadNames need at least 7 entries and lengthNames at least 14, or 15 once
	 * length15 is chosen.
	 */
	private void bindFilterViews(View v) {
		Button complete = (Button) v.findViewById(R.id.btn_complete);
		Button cancel = (Button) v.findViewById(R.id.btn_cancel);
		complete.setOnClickListener(this);
		cancel.setOnClickListener(this);

		truckTypeNames = getResources().getStringArray(R.array.trucks_type_with_all);
		loadNames = getResources().getStringArray(R.array.goods_weight_range);
		lengthNames = getResources().getStringArray(R.array.truck_lengths_array);

		truckTypeAll = (TextView) v.findViewById(R.id.tv_truck_type_all);
		truckType1 = (TextView) v.findViewById(R.id.tv_truck_type_1);
		truckType2 = (TextView) v.findViewById(R.id.tv_truck_type_2);
		truckType3 = (TextView) v.findViewById(R.id.tv_truck_type_3);
		truckType4 = (TextView) v.findViewById(R.id.tv_truck_type_4);
		truckType5 = (TextView) v.findViewById(R.id.tv_truck_type_5);
		truckType6 = (TextView) v.findViewById(R.id.tv_truck_type_6);

		truckType1.setText(truckTypeNames[1]);
		truckType2.setText(truckTypeNames[2]);
		truckType3.setText(truckTypeNames[3]);
		truckType4.setText(truckTypeNames[4]);
		truckType5.setText(truckTypeNames[5]);
		truckType6.setText(truckTypeNames[6]);

		loadAll = (TextView) v.findViewById(R.id.tv_load_all);
		load1 = (TextView) v.findViewById(R.id.tv_load_1);
		load2 = (TextView) v.findViewById(R.id.tv_load_2);
		load3 = (TextView) v.findViewById(R.id.tv_load_3);
		load4 = (TextView) v.findViewById(R.id.tv_load_4);
		load5 = (TextView) v.findViewById(R.id.tv_load_5);
		load6 = (TextView) v.findViewById(R.id.tv_load_6);
		load7 = (TextView) v.findViewById(R.id.tv_load_7);

		load1.setText(loadNames[1] + getString(R.string.ton_no_space));
		load2.setText(loadNames[2] + getString(R.string.ton_no_space));
		load3.setText(loadNames[3] + getString(R.string.ton_no_space));
		load4.setText(loadNames[4] + getString(R.string.ton_no_space));
		load5.setText(loadNames[5] + getString(R.string.ton_no_space));
		load6.setText(loadNames[6] + getString(R.string.ton_no_space));
		load7.setText(getString(R.string.greater_than_50t));

		lengthAll = (TextView) v.findViewById(R.id.tv_length_all);
		length1 = (TextView) v.findViewById(R.id.tv_length_1);
		length2 = (TextView) v.findViewById(R.id.tv_length_2);
		length3 = (TextView) v.findViewById(R.id.tv_length_3);
		length4 = (TextView) v.findViewById(R.id.tv_length_4);
		length5 = (TextView) v.findViewById(R.id.tv_length_5);
		length6 = (TextView) v.findViewById(R.id.tv_length_6);
		length7 = (TextView) v.findViewById(R.id.tv_length_7);
		length8 = (TextView) v.findViewById(R.id.tv_length_8);
		length9 = (TextView) v.findViewById(R.id.tv_length_9);
		length10 = (TextView) v.findViewById(R.id.tv_length_10);
		length11 = (TextView) v.findViewById(R.id.tv_length_11);
		length12 = (TextView) v.findViewById(R.id.tv_length_12);
		length13 = (TextView) v.findViewById(R.id.tv_length_13);
		length14 = (TextView) v.findViewById(R.id.tv_length_14);
		length15 = (TextView) v.findViewById(R.id.tv_length_15);

		length1.setText(lengthNames[0] + getString(R.string.meter));
		length2.setText(lengthNames[1] + getString(R.string.meter));
		length3.setText(lengthNames[2] + getString(R.string.meter));
		length4.setText(lengthNames[3] + getString(R.string.meter));
		length5.setText(lengthNames[4] + getString(R.string.meter));
		length6.setText(lengthNames[5] + getString(R.string.meter));
		length7.setText(lengthNames[6] + getString(R.string.meter));
		length8.setText(lengthNames[7] + getString(R.string.meter));
		length9.setText(lengthNames[8] + getString(R.string.meter));
		length10.setText(lengthNames[9] + getString(R.string.meter));
		length11.setText(lengthNames[10] + getString(R.string.meter));
		length12.setText(lengthNames[11] + getString(R.string.meter));
		length13.setText(lengthNames[12] + getString(R.string.meter));
		length14.setText(lengthNames[13] + getString(R.string.meter));
		// length15 gets a fixed label, but choosing it still reads lengthNames[14] in
		// setLengthFilter and in the tasks.
		length15.setText("其他");

		selectedTruckType = (TextView) v.findViewById(R.id.tv_seleted_truck_type);
		selectedLoad = (TextView) v.findViewById(R.id.tv_seleted_load);
		selectedLength = (TextView) v.findViewById(R.id.tv_seleted_length);

		truckTypeAll.setOnClickListener(this);
		truckType1.setOnClickListener(this);
		truckType2.setOnClickListener(this);
		truckType3.setOnClickListener(this);
		truckType4.setOnClickListener(this);
		truckType5.setOnClickListener(this);
		truckType6.setOnClickListener(this);

		loadAll.setOnClickListener(this);
		load1.setOnClickListener(this);
		load2.setOnClickListener(this);
		load3.setOnClickListener(this);
		load4.setOnClickListener(this);
		load5.setOnClickListener(this);
		load6.setOnClickListener(this);
		load7.setOnClickListener(this);

		lengthAll.setOnClickListener(this);
		length1.setOnClickListener(this);
		length2.setOnClickListener(this);
		length3.setOnClickListener(this);
		length4.setOnClickListener(this);
		length5.setOnClickListener(this);
		length6.setOnClickListener(this);
		length7.setOnClickListener(this);
		length8.setOnClickListener(this);
		length9.setOnClickListener(this);
		length10.setOnClickListener(this);
		length11.setOnClickListener(this);
		length12.setOnClickListener(this);
		length13.setOnClickListener(this);
		length14.setOnClickListener(this);
		length15.setOnClickListener(this);

		// Tapping a chip clears that group, handled in onClick.
		selectedTruckType.setOnClickListener(this);
		selectedLoad.setOnClickListener(this);
		selectedLength.setOnClickListener(this);
	}

	/**
	 * Grays all seven truck type options, paints the given one orange and records it as
	 * selectedTruckView; setTruckTypeFilter sets the index separately.
	 */
	private void selectTruckTypeView(TextView view) {
		truckTypeAll.setTextColor(grayColor);
		truckType1.setTextColor(grayColor);
		truckType2.setTextColor(grayColor);
		truckType3.setTextColor(grayColor);
		truckType4.setTextColor(grayColor);
		truckType5.setTextColor(grayColor);
		truckType6.setTextColor(grayColor);
		view.setTextColor(orangeColor);
		selectedTruckView=view;
	}


	/**
	 * Same pattern for the eight load options, recording selectedLoadView.
	 */
	private void selectLoadView(TextView view) {
		loadAll.setTextColor(grayColor);
		load1.setTextColor(grayColor);
		load2.setTextColor(grayColor);
		load3.setTextColor(grayColor);
		load4.setTextColor(grayColor);
		load5.setTextColor(grayColor);
		load6.setTextColor(grayColor);
		load7.setTextColor(grayColor);
		view.setTextColor(orangeColor);
		selectedLoadView=view;
	}


	/**
	 * Same pattern for the sixteen length options, recording selectedLengthView.
	 */
	private void selectLengthView(TextView view) {
		lengthAll.setTextColor(grayColor);
		length1.setTextColor(grayColor);
		length2.setTextColor(grayColor);
		length3.setTextColor(grayColor);
		length4.setTextColor(grayColor);
		length5.setTextColor(grayColor);
		length6.setTextColor(grayColor);
		length7.setTextColor(grayColor);
		length8.setTextColor(grayColor);
		length9.setTextColor(grayColor);
		length10.setTextColor(grayColor);
		length11.setTextColor(grayColor);
		length12.setTextColor(grayColor);
		length13.setTextColor(grayColor);
		length14.setTextColor(grayColor);
		length15.setTextColor(grayColor);
		view.setTextColor(orangeColor);
		selectedLengthView=view;
	}

    /**
     * Type 0 is local and type 1 is nearby; both flags are reloaded whichever tab's task calls
     * this.
     */
    protected void loadCacheFlags() {
        hasLocalCache = GoodsManager.getInstance().hasCache(this, 0);
        hasNearbyCache = GoodsManager.getInstance().hasCache(this, 1);
    }

    /**
     * Uses footer state 2 when the active tab has cached data and 0 otherwise; it does nothing
     * before listView exists.
     */
    protected void updateListMode() {
        if (listView != null) {
            if (mode == ListMode.local) {
                if (hasLocalCache) {
                    listView.setFooterState(2);
                } else {
                    listView.setFooterState(0);
                }
            } else {
                if (hasNearbyCache) {
                    listView.setFooterState(2);
                } else {
                    listView.setFooterState(0);
                }
            }
        }
    }

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void cancelTasks() {
		// cancel(true) lets AsyncTask interrupt a running worker; an already cancelled task is
		// skipped. GoodsManager is then told to cancel types 0 and 1.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		GoodsManager.getInstance().cancel(getBaseContext(), 0);
		GoodsManager.getInstance().cancel(getBaseContext(), 1);
	}

    /**
     * Set by checkFilterChanged when the city pair or a filter changed, passed to loadLocalGoods
     * and cleared in LocalRefreshTask.onResult whatever the result.
     */
    private boolean localNeedsRefresh = false;

	/**
	 * 加载本地列表。
	 */
	class LocalRefreshTask extends BaseRefreshTask {
		/**
		 * doTask normalizes and checks the filters, maps them and calls loadLocalGoods;
		 * beforeResult and onResult then update the cache flags, footer and empty views.
		 */
		public LocalRefreshTask(Activity a) {
			super(a);
		}

		@Override
		public void beforeResult(Integer result) {
            // Reloads both cache flags before onResult, so updateListMode there sees the state
            // after this load.
            loadCacheFlags();
		}

		@Override
		public void onResult(Integer result) {
			localNeedsRefresh = false;
			// A result of 0 ends the refresh, sets the footer and picks the empty fragment or the
			// list. Any other result ends the refresh, checks for rows flagged 0 to toggle the
			// empty image, and sets the footer.
			if (result == 0) {
				listView.finishRefresh();
				updateListMode();
				showEmptyOrList();
			} else {
				listView.finishRefresh();
				updateEmptyState(0);
				updateListMode();
			}
		}

		@Override
		public int doTask() throws Exception {
			// Hidden groups must be reset first, so that checkFilterChanged compares the indices
			// that will actually be sent.
			resetHiddenFilters();
			checkFilterChanged();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The city alert shows only when the end city id is above 0; the change is
					// posted through runOnUiThread.
					cityAlertView.setVisibility(endCityId > 0 ? View.VISIBLE : View.GONE);
				}
			});
			// 筛选序号转换为车型代码
			int f1 = -1;
			// Maps the committed filter index to the code passed to GoodsManager: 1, 2 and 3 pass
			// through, 4 becomes 12, 5 becomes 9 and 6 becomes 7. Index 0 ("all") and any other
			// index leave -1. The same table appears in all four tasks, so a change must be made
			// in each of them.
			switch ((Integer)filterParams.get(KEY_TRUCK_TYPE )){
				case 1:
					f1 = 1;
					break;
				case 2:
					f1 = 2;
					break;
				case 3:
					f1 = 3;
					break;
				case 4:
					f1 = 12;
					break;
				case 5:
					f1 = 9;
					break;
				case 6:
					f1 = 7;
					break;
				default:
					break;
			}
			String f3 = "-1";
			// Length index 0 sends "-1", and index n sends lengthNames[n - 1]; for example, 1
			// sends lengthNames[0]. The load index is sent unmapped.
			int lengthIndex=(Integer) filterParams.get(KEY_TRUCK_LENGTH);
			if(lengthIndex==0){
				f3="-1";
			}else{
				f3=lengthNames[lengthIndex-1];
			}
			// The last argument tells GoodsManager whether the city pair or filters changed since
			// the previous load.
			return GoodsManager.getInstance().loadLocalGoods(getBaseContext(),startCityId,endCityId,f1,(Integer)filterParams.get(KEY_TRUCK_LOAD),f3,localNeedsRefresh);
		}

		@Override
		protected void onError(Exception e) {
		}
	}

    /**
     * The nearby counterpart of localNeedsRefresh, cleared in NearRefreshTask.onResult.
     */
    private boolean nearbyNeedsRefresh = false;

	/**
	 * 加载附近列表。
	 */
	class NearRefreshTask extends BaseRefreshTask {
		/**
		 * Same flow as LocalRefreshTask, but for nearby rows and loadNearbyGoods.
		 */
		public NearRefreshTask(Activity a) {
			super(a);
		}

		@Override
		public void beforeResult(Integer result) {
            loadCacheFlags();
		}

		@Override
		public void onResult(Integer result) {
			nearbyNeedsRefresh = false;
			// The same branches as the local task, except that the empty check counts rows flagged
			// 1.
			if (result == 0) {
				listView.finishRefresh();
				updateListMode();
				showEmptyOrList();
			} else {
				listView.finishRefresh();
				updateEmptyState(1);
				updateListMode();
			}
		}

		@Override
		public int doTask() throws Exception {
			// Same order as the local task: reset hidden groups, then compare with the last load.
			resetHiddenFilters();
			checkFilterChanged();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cityAlertView.setVisibility(endCityId > 0 ? View.VISIBLE : View.GONE);
				}
			});
			// 筛选序号转换为车型代码
			int f1 = -1;
			// Same truck type table as in LocalRefreshTask.
			switch ((Integer)filterParams.get(KEY_TRUCK_TYPE )){
				case 1:
					f1 = 1;
					break;
				case 2:
					f1 = 2;
					break;
				case 3:
					f1 = 3;
					break;
				case 4:
					f1 = 12;
					break;
				case 5:
					f1 = 9;
					break;
				case 6:
					f1 = 7;
					break;
				default:
					break;
			}
			String f3 = "-1";
			// Same length rule: 0 sends "-1", and n sends lengthNames[n - 1].
			int lengthIndex=(Integer) filterParams.get(KEY_TRUCK_LENGTH);
			if(lengthIndex==0){
				f3="-1";
			}else{
				f3=lengthNames[lengthIndex-1];
			}
			// Passes the nearby refresh flag set by checkFilterChanged.
			return GoodsManager.getInstance().loadNearbyGoods(getBaseContext(),startCityId,endCityId,f1,(Integer)filterParams.get(KEY_TRUCK_LOAD),f3,nearbyNeedsRefresh);
		}

		@Override
		protected void onError(Exception e) {
		}
	}

	class LocalCountTask extends BaseCountTask {
		/**
		 * Maps the filters like the refresh tasks, but skips resetHiddenFilters and
		 * checkFilterChanged and always passes false as the last argument to countLocalGoods.
		 */
		public LocalCountTask(Activity a) {
			super(a);
		}

		@Override
		protected void beforeResult(Integer result) {
            // Sets the footer from whatever cache flags are already loaded.
            updateListMode();
		}

		@Override
		protected void onResult(Integer result) {
			// A result of 0 ends any refresh, sets the footer and picks the empty fragment or the
			// list; any other result only reloads the cache flags.
			if (result == 0) {
				listView.finishRefresh();
                updateListMode();
				showEmptyOrList();
			} else {
				loadCacheFlags();
			}
		}

		@Override
		protected int doTask() throws Exception {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cityAlertView.setVisibility(endCityId > 0 ? View.VISIBLE : View.GONE);
				}
			});
			// 筛选序号转换为车型代码
			int f1 = -1;
			// Same truck type table as in the refresh tasks.
			switch ((Integer)filterParams.get(KEY_TRUCK_TYPE )){
				case 1:
					f1 = 1;
					break;
				case 2:
					f1 = 2;
					break;
				case 3:
					f1 = 3;
					break;
				case 4:
					f1 = 12;
					break;
				case 5:
					f1 = 9;
					break;
				case 6:
					f1 = 7;
					break;
				default:
					break;
			}
			String f3 = "-1";
			// Same length rule: 0 sends "-1", and n sends lengthNames[n - 1].
			int lengthIndex=(Integer) filterParams.get(KEY_TRUCK_LENGTH);
			if(lengthIndex==0){
				f3="-1";
			}else{
				f3=lengthNames[lengthIndex-1];
			}
			return GoodsManager.getInstance().countLocalGoods(getBaseContext(),startCityId,endCityId,f1,(Integer)filterParams.get(KEY_TRUCK_LOAD),f3,false);
		}

		@Override
		protected void onError(Exception e) {
		}
	}

	class NearCountTask extends BaseCountTask {
		/**
		 * Same as LocalCountTask, but it calls countNearbyGoods.
		 */
		public NearCountTask(Activity a) {
			super(a);
		}

		@Override
		protected void beforeResult(Integer result) {
            updateListMode();
		}

		@Override
		protected void onResult(Integer result) {
			if (result == 0) {
				listView.finishRefresh();
				updateListMode();
				showEmptyOrList();
			} else {
				loadCacheFlags();
			}
		}

		@Override
		protected int doTask() throws Exception {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					cityAlertView.setVisibility(endCityId > 0 ? View.VISIBLE : View.GONE);
				}
			});
			// 筛选序号转换为车型代码
			int f1 = -1;
			// Same truck type table as in the refresh tasks.
			switch ((Integer)filterParams.get(KEY_TRUCK_TYPE )){
				case 1:
					f1 = 1;
					break;
				case 2:
					f1 = 2;
					break;
				case 3:
					f1 = 3;
					break;
				case 4:
					f1 = 12;
					break;
				case 5:
					f1 = 9;
					break;
				case 6:
					f1 = 7;
					break;
				default:
					break;
			}
			String f3 = "-1";
			// Same length rule: 0 sends "-1", and n sends lengthNames[n - 1].
			int lengthIndex=(Integer) filterParams.get(KEY_TRUCK_LENGTH);
			if(lengthIndex==0){
				f3="-1";
			}else{
				f3=lengthNames[lengthIndex-1];
			}
			return GoodsManager.getInstance().countNearbyGoods(getBaseContext(),startCityId,endCityId,f1,(Integer)filterParams.get(KEY_TRUCK_LOAD),f3,false);
		}

		@Override
		protected void onError(Exception e) {
		}
	}

	/**
	 * Holds both tab views. A click sets mode from the tab id, updates the tabs (which restarts
	 * the list's refresh) and then swaps the adapter.
	 */
	class TabClickListener implements View.OnClickListener {

		View localTab;
		View nearbyTab;

        @Override
		public void onClick(View v) {
			// Ids other than the two tabs leave the mode unchanged but still refresh the tabs and
			// the adapter.
			switch (v.getId()) {
				case R.id.layout_tab_1:
					mode = ListMode.local;
					break;
				case R.id.layout_tab_3:
					mode = ListMode.nearby;
					break;
				default:
					break;
			}
            updateTabs();
			refreshAdapter();
		}

        /**
         * Local mode shows the fragment container and hides the list while the empty fragment is
         * up. Nearby mode hides the container and shows the list again. A refresh starts
         * afterwards; the null check covers the call from onCreate, which runs before listView is
         * assigned.
         */
        public void updateTabs() {
            if (mode == ListMode.local) {
                localTab.setSelected(true);
				nearbyTab.setSelected(false);
				findViewById(R.id.fl_fragment_container).setVisibility(View.VISIBLE);
				if (fragmentShown) {
					listView.setVisibility(View.GONE);
				}
			} else {
				localTab.setSelected(false);
				nearbyTab.setSelected(true);
				findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
				if (fragmentShown) {
					listView.setVisibility(View.VISIBLE);
				}
			}
			if (listView != null) {
				listView.startRefresh();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause, so the analytics agent sees each visible period of this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
