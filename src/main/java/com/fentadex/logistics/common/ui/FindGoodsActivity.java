/*
 * Shows goods records from the GoodsRecord content provider for a route whose start and end place
 * ids come from the launching intent, and lets the user narrow the list by truck type, load and
 * length in a popup. onCreate builds the title and binds the popup. It then attaches a managed
 * cursor limited to rows whose near-by column is "0", and starts a refresh through listeners that
 * receive this activity. Tab clicks only change index fields, tab colours and the chip views; the
 * complete button copies them into truckParams and viewParams and refreshes, and hasFilterChanged
 * compares the indexes and place ids with the last snapshot. Leaving through the title back
 * button, the back key or a matching activity result cancels the stored query task and the
 * GoodsManager load.
 */
package com.fentadex.logistics.common.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.fragment.EmptyFragment;
import com.fentadex.logistics.common.ui.widget.FilterPopupWindow;
import com.fentadex.logistics.common.ui.widget.LoadableListView;

import adapter.GoodsCursorAdapter;
import com.fentadex.logistics.model.GoodsRecord;
import app.model.City;
import app.place.PlaceManager;
import data.GoodsManager;
import util.Logger;

import java.util.HashMap;

/**
 * startCityId and endCityId are assigned in onCreate but not declared in this class, so they come
 * from FindBaseActivity.
 */
public class FindGoodsActivity extends FindBaseActivity implements View.OnClickListener {
    /**
     * Keys of truckParams; each holds the boxed index of the current choice, where 0 is the "all"
     * choice.
     */
    private static final String KEY_TRUCK_TYPE = "truck_type";
    private static final String KEY_TRUCK_LOAD = "truck_load";
    private static final String KEY_TRUCK_LENGTH = "truck_length";

    /**
     * Keys of viewParams; each holds the TextView of the tab selected for that filter.
     */
    private static final String KEY_VIEW_TYPE = "view_type";
    private static final String KEY_VIEW_LOAD = "view_load";
    private static final String KEY_VIEW_LENGTH = "view_length";

    private static final String DEFAULT_TAG = "TAG";

    /**
     * Column name and bind argument for the selection "_is_near_by=?". Both the list cursor in
     * onCreate and updateEmptyView pass them, so both see only rows whose flag is "0".
     */
    private static final String MODE = "_is_near_by";
    private static final String[] NOT_NEAR_BY = new String[] {
        "0"
    };

    /**
     * Written only by updateFilterParams, with Integer values boxed from truckTypeIndex, loadIndex
     * and lengthIndex.
     */
    HashMap truckParams = new HashMap();// 车型，载货量，车长

    private HashMap viewParams = new HashMap();

    private GoodsCursorAdapter goodsAdapter;

    private View selectedTruckTypeTab;

    private TextView truckTypeAllView;

    private TextView truckType1View;

    private TextView truckType2View;

    private TextView truckType3View;

    private TextView truckType4View;

    private TextView truckType5View;

    private TextView truckType6View;

    /**
     * 0 means no truck type filter; 1 to 6 match the tv_truck_type_N views and the same indexes
     * into truckTypeNames.
     */
    private int truckTypeIndex;

    private View selectedLoadTab;

    private TextView loadAllView;

    /**
     * 0 means no load filter; 1 to 7 match tv_load_N, and 7 is the last entry of loadRanges, which
     * is shown with a fixed label.
     */
    private int loadIndex;

    private TextView load1View;

    private TextView load2View;

    private TextView load3View;

    private TextView load4View;

    private TextView load5View;

    private TextView load6View;

    private TextView load7View;

    private View selectedLengthTab;

    /**
     * 0 means no length filter; 1 to 15 match tv_length_N and read lengthNames at index minus one.
     */
    private int lengthIndex;

    private TextView lengthAllView;

    private TextView length1View;

    private TextView length2View;

    private TextView length3View;

    private TextView length4View;

    private TextView length5View;

    private TextView length6View;

    private TextView length7View;

    private TextView length8View;

    private TextView length9View;

    private TextView length10View;

    private TextView length11View;

    private TextView length12View;

    private TextView length13View;

    private TextView length14View;

    private TextView length15View;

    /**
     * Text colour for unselected tabs; orangeColor marks the selected one. Both are read in
     * onCreate before any select*Tab call can run.
     */
    private int grayColor;

    private int orangeColor;

    LoadableListView listView;

    /**
     * 货源筛选窗口
     */
    private FilterPopupWindow filterPopup;

    /**
     * Chip showing the current truck type choice. Its visibility is also read by
     * clearHiddenFilters: GONE means the filter was removed and its index must return to 0.
     */
    private TextView selectedTruckTypeView;

    private TextView selectedLoadView;

    private TextView selectedLengthView;

    /**
     * 最近一次查询参数
     */
    private int lastStart;

    private int lastEnd;

    private int lastTruckTypeIndex;

    private int lastLoadIndex;

    private int lastLengthIndex;

    private String[] truckTypeNames;

    private String[] loadRanges;

    /**
     * Compared in onActivityResult through this.requestCode, because the method parameter has the
     * same name.
     */
    private int requestCode = 0;

    String[] lengthNames;

    ImageView emptyImage;

    TextView citySupportAlert;

    /**
     * Set by loadCitySupport and read by updateLoadMode to choose the list footer state.
     */
    private boolean citySupported;

    /**
     * Only the task from the latest fetchGoods call is kept, so releaseResources can cancel just
     * that one.
     */
    private AsyncTask queryTask;

    private static final int LOAD_DB = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(DEFAULT_TAG, "onCreate!");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_goods);

        Intent intent = getIntent();

        // -1 marks a missing extra. The name lookups below are done only for ids of 0 or more.
        startCityId = intent.getIntExtra("start", -1);
        endCityId = intent.getIntExtra("end", -1);
        String start = "";
        String end = "";

        PlaceManager cm = PlaceManager.getInstance(this);
        // getPlace is called even when an id is -1, but getName is only called on a result whose
        // id was 0 or more.
        City cityStart = cm.getPlace(startCityId);
        City cityEnd = cm.getPlace(endCityId);
        if (startCityId >= 0) {
           start = cityStart.getName();
        }

        if (endCityId >= 0) {
            end = cityEnd.getName();
        }

        grayColor = getResources().getColor(R.color.gray);
        orangeColor = getResources().getColor(R.color.orange);

        TextView title = (TextView) findViewById(R.id.tv_title);
        // If either name stays empty, e.g. the "end" extra is absent, the generic goods title is
        // used instead of "start——end".
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            title.setText(R.string.goods);
        } else {
            title.setText(start + "——" + end);
        }

        View backButton = findViewById(R.id.btn_title_left_img);
        Button filterButton = (Button) findViewById(R.id.btn_title_right_text);
        filterButton.setText(getString(R.string.filter));
        filterButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);

        // 过滤窗口
        filterPopup = new FilterPopupWindow(filterButton);
        // The content layout must be set before getContentView is handed to bindViews on the next
        // step.
        filterPopup.setContentLayout(R.layout.layout_popup_window_filter_goods);

        // This must run before the tab assignments below, because bindViews assigns
        // truckTypeAllView, loadAllView and lengthAllView; before that they are null.
        bindViews(filterPopup.getContentView());

        emptyImage = (ImageView) findViewById(R.id.img_empty);
        citySupportAlert = (TextView) findViewById(R.id.tv_city_support_alert);
        listView = (LoadableListView) findViewById(R.id.find_good_list);
        // 初始化时查询非附近货源的数据, 显示到列表
        Cursor cursor = managedQuery(GoodsRecord.CONTENT_URI, null,MODE + "=?", NOT_NEAR_BY,
                "_update_time DESC");
        goodsAdapter = new GoodsCursorAdapter(this, cursor);
        listView.setAdapter(goodsAdapter);
        listView.setRefreshListener(new HeaderViewListener(this));
        listView.setLoadMoreListener(new FootViewListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        // The "all" tabs start as the recorded selection, matching the index fields, which default
        // to 0.
        selectedTruckTypeTab = truckTypeAllView;
        selectedLoadTab = loadAllView;
        selectedLengthTab = lengthAllView;
        // Fills both maps with index 0 and the "all" tabs, so the first refresh runs with no
        // filters.
        updateFilterParams();
        listView.setIsAutoLoaMore(true);
       // Auto load-more is turned on first, then the refresh begins, which hands control to the
       // HeaderViewListener built with this activity.
       listView.startRefresh();
    }

    /**
     * 更新查询参数
     */
	private void updateFilterParams() {
		// The ints are autoboxed into the raw map. Tab clicks change only the fields, so a choice
		// reaches these maps only when this runs: on the complete button, in onCreate and in
		// clearHiddenFilters.
		truckParams.put(KEY_TRUCK_TYPE, truckTypeIndex);
		truckParams.put(KEY_TRUCK_LOAD, loadIndex);
		truckParams.put(KEY_TRUCK_LENGTH, lengthIndex);

		// 更新查询条件窗口的项
		viewParams.put(KEY_VIEW_TYPE, selectedTruckTypeTab);
		viewParams.put(KEY_VIEW_LOAD, selectedLoadTab);
		viewParams.put(KEY_VIEW_LENGTH, selectedLengthTab);

	}

    /**
     * 清除隐藏的查询条件
     */
    protected void clearHiddenFilters() {
        // A chip turns GONE when the user taps it (the tv_seleted_* cases in onClick), and that
        // tap leaves the index as it was. Example: choose load 3, tap its chip, and loadIndex
        // stays 3 until this resets it to 0 and the tab to "all".
        if (selectedLoadView.getVisibility() == View.GONE) {
            loadIndex = 0;
            selectedLoadTab = loadAllView;
        }

        if (selectedLengthView.getVisibility() == View.GONE) {
            lengthIndex = 0;
            selectedLengthTab = lengthAllView;
        }

        if (selectedTruckTypeView.getVisibility() == View.GONE) {
            truckTypeIndex = 0;
            selectedTruckTypeTab = truckTypeAllView;
        }

        updateFilterParams();
    }

    /**
     * Used by the cancel button. It recolours the three "all" tabs, sets all indexes to 0 and
     * hides the chips, but it does not update the maps or close the popup.
     */
    private void resetSelection() {
        selectTruckTypeTab(truckTypeAllView);
        selectLoadTab(loadAllView);
        selectLengthTab(lengthAllView);
        setTruckTypeFilter(0);
        setLoadFilter(0);
        setLengthFilter(0);
    }

    protected void loadData() {
        // A new RefreshGoodsTask is made on each call, because an AsyncTask can be executed once
        // only.
        new RefreshGoodsTask(this, this).execute();
    }

    final void fetchGoods() {
        // execute returns the task itself, so storing it lets releaseResources cancel this query
        // later.
        queryTask = new QueryGoodsTask(this, this).execute();
    }

    /**
     * 更新列表、空布局。
     */
    protected void updateListOrEmpty() {
        // The choice depends only on the adapter's row count, so it reflects whatever cursor the
        // adapter holds now.
        if (goodsAdapter.getCount() <= 0) {
            // 列表切换到空布局
            listView.setVisibility(View.GONE);
            findViewById(R.id.fl_fragment_container).setVisibility(View.VISIBLE);
            EmptyFragment fragment = new EmptyFragment();
            // Here the start place is looked up by its code as a string, e.g. id 110 becomes
            // "110". onCreate uses getPlace with the int instead.
            String startName = PlaceManager.getInstance(this).getPlaceByCode("" + startCityId).getName();
            fragment.setCityName(startName);
            // Each empty state puts a fresh EmptyFragment into the container, replacing any
            // earlier one.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, fragment).commit();
        } else {
            // 空布局切换到列表
            listView.setVisibility(View.VISIBLE);
            findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
        }
    }

    /**
     * 使用本地数据来更新空布局。
     */
    protected void updateEmptyView() {
        // This query is not managed, unlike the list cursor, so it is closed below. It applies
        // only the near-by flag and ignores the truck filters.
        Cursor cur = getContentResolver().query(GoodsRecord.CONTENT_URI,
                null, MODE + "=?", NOT_NEAR_BY, null);
        if (cur != null && cur.getCount() > 0) {
            emptyImage.setVisibility(View.GONE);
        } else {
            // With no local rows, the image is shown and the fragment container is hidden, so the
            // EmptyFragment from updateListOrEmpty is not shown at the same time.
            emptyImage.setVisibility(View.VISIBLE);
            findViewById(R.id.fl_fragment_container).setVisibility(View.GONE);
        }
        if (cur != null) {
            cur.close();
        }
    }

    /**
     * 查询参数是否发生变更
     */
    final boolean hasFilterChanged() {
        // The check also updates the snapshot. Example: indexes 2/0/0 against a snapshot of 0/0/0
        // returns true and stores 2/0/0, so a second call with nothing changed returns false.
        if ((lastStart == startCityId && lastEnd == endCityId) && truckTypeIndex == lastTruckTypeIndex
                && loadIndex == lastLoadIndex && lengthIndex == lastLengthIndex) {
            return false;
        }
        lastStart = startCityId;
        lastEnd = endCityId;
        lastTruckTypeIndex = truckTypeIndex;
        lastLoadIndex = loadIndex;
        lastLengthIndex = lengthIndex;
        return true;
    }

    @Override
    public void onClick(View v) {
        // One listener serves the title buttons, the popup buttons, every tab and the three chips,
        // and dispatches by view id.
        switch (v.getId()) {
        // Reverts the popup's choices only; the list keeps its last query until complete is
        // pressed.
        case R.id.btn_cancel: {
            resetSelection();
            break;
        }
        // finish comes first, then the running query and the running goods load are cancelled
        // (the screen ended).
        case R.id.btn_title_left_img: {
            Logger.debug(DEFAULT_TAG, "Finish Called");
            finish();
            releaseResources();
            break;
        }
        case R.id.btn_title_right_text:
            filterPopup.show();
            break;
        // Applies the choices to the maps, scrolls to the first row and starts a refresh. The
        // popup is dismissed only when listView exists.
        case R.id.btn_complete: {
            updateFilterParams();
            if (listView != null) {
                listView.setSelection(0);
                listView.startRefresh();
                filterPopup.dismiss();
            }
            break;
        }
        // Tab cases first recolour the tab, then set the index and chip. Nothing is queried until
        // complete is pressed.
        case R.id.tv_truck_type_all: {// 不限
            selectTruckTypeTab(truckTypeAllView);
            setTruckTypeFilter(0);
            break;
        }
        case R.id.tv_truck_type_1: {
            selectTruckTypeTab(truckType1View);
            setTruckTypeFilter(1);
            break;
        }
        case R.id.tv_truck_type_2: {
            selectTruckTypeTab(truckType2View);
            setTruckTypeFilter(2);
            break;
        }
        case R.id.tv_truck_type_3: {
            selectTruckTypeTab(truckType3View);
            setTruckTypeFilter(3);
            break;
        }
        case R.id.tv_truck_type_4: {
            selectTruckTypeTab(truckType4View);
            setTruckTypeFilter(4);
            break;
        }
        case R.id.tv_truck_type_5: {
            selectTruckTypeTab(truckType5View);
            setTruckTypeFilter(5);
            break;
        }
        case R.id.tv_truck_type_6: {
            selectTruckTypeTab(truckType6View);
            setTruckTypeFilter(6);
            break;
        }

        case R.id.tv_load_all: {// 不限
            selectLoadTab(loadAllView);
            setLoadFilter(0);
            break;
        }
        case R.id.tv_load_1: {
            selectLoadTab(load1View);
            setLoadFilter(1);
            break;
        }
        case R.id.tv_load_2: {
            selectLoadTab(load2View);
            setLoadFilter(2);
            break;
        }

        case R.id.tv_load_3: {
            selectLoadTab(load3View);
            setLoadFilter(3);
            break;
        }
        case R.id.tv_load_4: {
            selectLoadTab(load4View);
            setLoadFilter(4);
            break;
        }
        case R.id.tv_load_5: {
            selectLoadTab(load5View);
            setLoadFilter(5);
            break;
        }

        case R.id.tv_load_6: {
            selectLoadTab(load6View);
            setLoadFilter(6);
            break;
        }
        case R.id.tv_load_7: {
            selectLoadTab(load7View);
            setLoadFilter(7);
            break;
        }

        case R.id.tv_length_all: {// 不限
            selectLengthTab(lengthAllView);
            setLengthFilter(0);
            break;
        }
        case R.id.tv_length_1: {
            selectLengthTab(length1View);
            setLengthFilter(1);
            break;
        }
        case R.id.tv_length_2: {
            selectLengthTab(length2View);
            setLengthFilter(2);
            break;
        }
        case R.id.tv_length_3: {
            selectLengthTab(length3View);
            setLengthFilter(3);
            break;
        }
        // Tapping a chip recolours the "all" tab and hides the chip, but the index keeps its
        // value; clearHiddenFilters zeroes it later.
        case R.id.tv_seleted_truck_type: {
            selectTruckTypeTab(truckTypeAllView);
            selectedTruckTypeView.setVisibility(View.GONE);
            break;
        }
        case R.id.tv_seleted_load: {
            selectLoadTab(loadAllView);
            selectedLoadView.setVisibility(View.GONE);
            break;
        }
        case R.id.tv_seleted_length: {
            selectLengthTab(lengthAllView);
            selectedLengthView.setVisibility(View.GONE);
            break;
        }

        case R.id.tv_length_4: {
            selectLengthTab(length4View);
            setLengthFilter(4);
            break;
        }
        case R.id.tv_length_5: {
            selectLengthTab(length5View);
            setLengthFilter(5);
            break;
        }
        case R.id.tv_length_6: {
            selectLengthTab(length6View);
            setLengthFilter(6);
            break;
        }
        case R.id.tv_length_7: {
            selectLengthTab(length7View);
            setLengthFilter(7);
            break;
        }
        case R.id.tv_length_8: {
            selectLengthTab(length8View);
            setLengthFilter(8);
            break;
        }
        case R.id.tv_length_9: {
            selectLengthTab(length9View);
            setLengthFilter(9);
            break;
        }
        case R.id.tv_length_10: {
            selectLengthTab(length10View);
            setLengthFilter(10);
            break;
        }
        case R.id.tv_length_11: {
            selectLengthTab(length11View);
            setLengthFilter(11);
            break;
        }
        case R.id.tv_length_12: {
            selectLengthTab(length12View);
            setLengthFilter(12);
            break;
        }
        case R.id.tv_length_13: {
            selectLengthTab(length13View);
            setLengthFilter(13);
            break;
        }
        case R.id.tv_length_14: {
            selectLengthTab(length14View);
            setLengthFilter(14);
            break;
        }
        case R.id.tv_length_15: {
            selectLengthTab(length15View);
            setLengthFilter(15);
            break;
        }
        }

    }

    @Override
    public void onBackPressed() {
        // The back key also cancels the query and the goods load, the same as the title
        // back button.
        super.onBackPressed();
        releaseResources();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request code 0 closes this screen; any other result leaves it
        // open.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
            releaseResources();
        }

    }

    /**
     * Index 0 hides the chip. Otherwise the label comes from lengthNames[index - 1]: index 1 reads
     * lengthNames[0] plus the meter string, and an entry equal to "0" is shown as "其他".
     */
    private void setLengthFilter(int index) {
        this.lengthIndex = index;
        if (index == 0) {
            selectedLengthView.setVisibility(View.GONE);
        } else {
            selectedLengthView.setVisibility(View.VISIBLE);
            if (lengthNames[index - 1].equals("0")) {
                selectedLengthView.setText("其他");
            } else {
                selectedLengthView.setText(lengthNames[index - 1] +
                        getString(R.string.meter));
            }

        }
    }

    /**
     * Unlike length, loadRanges is read at the index itself. Its last index gets the fixed
     * greater_than_50t text: with 8 entries, index 7 shows that string and index 3 shows
     * loadRanges[3] plus the ton string. These match the tab labels set in bindViews.
     */
    private void setLoadFilter(int index) {
        this.loadIndex = index;
        if (index == 0) {
            selectedLoadView.setVisibility(View.GONE);
        } else {
            selectedLoadView.setVisibility(View.VISIBLE);
            if (index != loadRanges.length - 1) {
                selectedLoadView.setText(loadRanges[index] + getString(R.string.ton_no_space));
            } else {
                selectedLoadView.setText(getString(R.string.greater_than_50t));
            }
        }
    }

    /**
     * truckTypeNames is read at the index itself, as in bindViews, where tabs 1 to 6 use entries 1
     * to 6.
     */
    private void setTruckTypeFilter(int index) {
        this.truckTypeIndex = index;
        if (index == 0) {
            selectedTruckTypeView.setVisibility(View.GONE);
        } else {
            selectedTruckTypeView.setVisibility(View.VISIBLE);
            selectedTruckTypeView.setText(truckTypeNames[index]);
        }
    }

    /**
     * 绑定查询选项窗口的视图
     *
     * @param view
     *            查询选项窗口的内容视图
     */
    private void bindViews(View view) {
        Button completeButton = (Button) view.findViewById(R.id.btn_complete);
        Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        completeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // 初始化 数据
        truckTypeNames = getResources().getStringArray(R.array.trucks_type_with_all);
        loadRanges = getResources().getStringArray(R.array.goods_weight_range);
        lengthNames = getResources().getStringArray(R.array.truck_lengths_array);

        truckTypeAllView = (TextView) view.findViewById(R.id.tv_truck_type_all);
        truckType1View = (TextView) view.findViewById(R.id.tv_truck_type_1);
        truckType2View = (TextView) view.findViewById(R.id.tv_truck_type_2);
        truckType3View = (TextView) view.findViewById(R.id.tv_truck_type_3);
        truckType4View = (TextView) view.findViewById(R.id.tv_truck_type_4);
        truckType5View = (TextView) view.findViewById(R.id.tv_truck_type_5);
        truckType6View = (TextView) view.findViewById(R.id.tv_truck_type_6);

        truckType1View.setText(truckTypeNames[1]);
        truckType2View.setText(truckTypeNames[2]);
        truckType3View.setText(truckTypeNames[3]);
        truckType4View.setText(truckTypeNames[4]);
        truckType5View.setText(truckTypeNames[5]);
        truckType6View.setText(truckTypeNames[6]);

        loadAllView = (TextView) view.findViewById(R.id.tv_load_all);
        load1View = (TextView) view.findViewById(R.id.tv_load_1);
        load2View = (TextView) view.findViewById(R.id.tv_load_2);
        load3View = (TextView) view.findViewById(R.id.tv_load_3);
        load4View = (TextView) view.findViewById(R.id.tv_load_4);
        load5View = (TextView) view.findViewById(R.id.tv_load_5);
        load6View = (TextView) view.findViewById(R.id.tv_load_6);
        load7View = (TextView) view.findViewById(R.id.tv_load_7);

        load1View.setText(loadRanges[1] + getString(R.string.ton_no_space));
        load2View.setText(loadRanges[2] + getString(R.string.ton_no_space));
        load3View.setText(loadRanges[3] + getString(R.string.ton_no_space));
        load4View.setText(loadRanges[4] + getString(R.string.ton_no_space));
        load5View.setText(loadRanges[5] + getString(R.string.ton_no_space));
        load6View.setText(loadRanges[6] + getString(R.string.ton_no_space));
        load7View.setText(getString(R.string.greater_than_50t));

        lengthAllView = (TextView) view.findViewById(R.id.tv_length_all);
        length1View = (TextView) view.findViewById(R.id.tv_length_1);
        length2View = (TextView) view.findViewById(R.id.tv_length_2);
        length3View = (TextView) view.findViewById(R.id.tv_length_3);
        length4View = (TextView) view.findViewById(R.id.tv_length_4);
        length5View = (TextView) view.findViewById(R.id.tv_length_5);
        length6View = (TextView) view.findViewById(R.id.tv_length_6);
        length7View = (TextView) view.findViewById(R.id.tv_length_7);
        length8View = (TextView) view.findViewById(R.id.tv_length_8);
        length9View = (TextView) view.findViewById(R.id.tv_length_9);
        length10View = (TextView) view.findViewById(R.id.tv_length_10);
        length11View = (TextView) view.findViewById(R.id.tv_length_11);
        length12View = (TextView) view.findViewById(R.id.tv_length_12);
        length13View = (TextView) view.findViewById(R.id.tv_length_13);
        length14View = (TextView) view.findViewById(R.id.tv_length_14);
        length15View = (TextView) view.findViewById(R.id.tv_length_15);

        length1View.setText(lengthNames[0] + getString(R.string.meter));
        length2View.setText(lengthNames[1] + getString(R.string.meter));
        length3View.setText(lengthNames[2] + getString(R.string.meter));
        length4View.setText(lengthNames[3] + getString(R.string.meter));
        length5View.setText(lengthNames[4] + getString(R.string.meter));
        length6View.setText(lengthNames[5] + getString(R.string.meter));
        length7View.setText(lengthNames[6] + getString(R.string.meter));
        length8View.setText(lengthNames[7] + getString(R.string.meter));
        length9View.setText(lengthNames[8] + getString(R.string.meter));
        length10View.setText(lengthNames[9] + getString(R.string.meter));
        length11View.setText(lengthNames[10] + getString(R.string.meter));
        length12View.setText(lengthNames[11] + getString(R.string.meter));
        length13View.setText(lengthNames[12] + getString(R.string.meter));
        length14View.setText(lengthNames[13] + getString(R.string.meter));
        // The fifteenth length tab has a fixed label rather than one from lengthNames.
        length15View.setText("其他");

        selectedTruckTypeView = (TextView) view.findViewById(R.id.tv_seleted_truck_type);
        selectedLoadView = (TextView) view.findViewById(R.id.tv_seleted_load);
        selectedLengthView = (TextView) view.findViewById(R.id.tv_seleted_length);

        // 事件绑定
        truckTypeAllView.setOnClickListener(this);
        truckType1View.setOnClickListener(this);
        truckType2View.setOnClickListener(this);
        truckType3View.setOnClickListener(this);
        truckType4View.setOnClickListener(this);
        truckType5View.setOnClickListener(this);
        truckType6View.setOnClickListener(this);

        loadAllView.setOnClickListener(this);
        load1View.setOnClickListener(this);
        load2View.setOnClickListener(this);
        load3View.setOnClickListener(this);
        load4View.setOnClickListener(this);
        load5View.setOnClickListener(this);
        load6View.setOnClickListener(this);
        load7View.setOnClickListener(this);

        lengthAllView.setOnClickListener(this);
        length1View.setOnClickListener(this);
        length2View.setOnClickListener(this);
        length3View.setOnClickListener(this);
        length4View.setOnClickListener(this);
        length5View.setOnClickListener(this);
        length6View.setOnClickListener(this);
        length7View.setOnClickListener(this);
        length8View.setOnClickListener(this);
        length9View.setOnClickListener(this);
        length10View.setOnClickListener(this);
        length11View.setOnClickListener(this);
        length12View.setOnClickListener(this);
        length13View.setOnClickListener(this);
        length14View.setOnClickListener(this);
        length15View.setOnClickListener(this);

        selectedTruckTypeView.setOnClickListener(this);
        selectedLoadView.setOnClickListener(this);
        selectedLengthView.setOnClickListener(this);

    }

    /**
     * 选择车型筛选项
     *
     * @param view
     *            所选项的视图
     */
    private void selectTruckTypeTab(TextView view) {

        // All seven tabs are reset to gray before the chosen one turns orange, so exactly one is
        // highlighted. The chosen view reaches viewParams only on the next updateFilterParams.
        truckTypeAllView.setTextColor(grayColor);
        truckType1View.setTextColor(grayColor);
        truckType2View.setTextColor(grayColor);
        truckType3View.setTextColor(grayColor);
        truckType4View.setTextColor(grayColor);
        truckType5View.setTextColor(grayColor);
        truckType6View.setTextColor(grayColor);

        view.setTextColor(orangeColor);
        selectedTruckTypeTab = view;
    }

    /**
     * 选择载货量筛选项
     *
     */
    private void selectLoadTab(TextView view) {

        // Same reset-then-highlight pattern over the eight load tabs.
        loadAllView.setTextColor(grayColor);
        load1View.setTextColor(grayColor);
        load2View.setTextColor(grayColor);
        load3View.setTextColor(grayColor);
        load4View.setTextColor(grayColor);
        load5View.setTextColor(grayColor);
        load6View.setTextColor(grayColor);
        load7View.setTextColor(grayColor);

        view.setTextColor(orangeColor);
        selectedLoadTab = view;
    }

    /**
     * 选择车长筛选项
     *
     */
    private void selectLengthTab(TextView view) {

        // Same reset-then-highlight pattern over the sixteen length tabs.
        lengthAllView.setTextColor(grayColor);
        length1View.setTextColor(grayColor);
        length2View.setTextColor(grayColor);
        length3View.setTextColor(grayColor);
        length4View.setTextColor(grayColor);
        length5View.setTextColor(grayColor);
        length6View.setTextColor(grayColor);
        length7View.setTextColor(grayColor);
        length8View.setTextColor(grayColor);
        length9View.setTextColor(grayColor);
        length10View.setTextColor(grayColor);
        length11View.setTextColor(grayColor);
        length12View.setTextColor(grayColor);
        length13View.setTextColor(grayColor);
        length14View.setTextColor(grayColor);
        length15View.setTextColor(grayColor);

        view.setTextColor(orangeColor);
        selectedLengthTab = view;
    }

    protected void loadCitySupport() {
        // The answer is cached in citySupported, so updateLoadMode reads it without calling
        // GoodsManager again.
        citySupported = GoodsManager.getInstance().isCitySupported(this, LOAD_DB);
    }

    protected void updateLoadMode() {
        if (listView != null) {
            // Footer state 2 is set when the city is supported, 0 otherwise. Nothing changes if
            // listView has not been assigned.
            if (citySupported) {
                listView.setFooterState(2);
            } else {
                listView.setFooterState(0);
            }
        }
    }

    @Override
    protected void onStop() {
        Logger.debug(DEFAULT_TAG, "onStop!");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Logger.debug(DEFAULT_TAG, "onDestory!");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics library can track this
        // screen's session.
        MobclickAgent.onResume(this);
    }

    private void releaseResources() {
        // The isCancelled check skips a repeated cancel. cancel(true) allows the worker thread to
        // be interrupted. The GoodsManager load is then cancelled with this activity and 0.
        if (queryTask != null && !queryTask.isCancelled()) {
            queryTask.cancel(true);
        }
        GoodsManager.getInstance().cancel(this, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics session opened in onResume.
        MobclickAgent.onPause(this);
        Logger.debug(DEFAULT_TAG, "onPause");
    }

}
