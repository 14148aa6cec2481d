/*
 * Shows cargo for a route in two SegmentTitle tabs, each backed by its own ViewGoodsFragment
 * tagged exclude or include, with shared truck type and length filters. onCreate picks the first
 * tab from the aroundStart extra or the saved tab, restores filters, then calls
 * showExcludeFragment or showIncludeFragment. Each of these shows one fragment, hides the other,
 * gives any fragment without a presenter a CargoListPresenter, and binds this activity as filter
 * host of the shown list. When the exclude list's presenter reports completion, onComplete asks
 * CargoService for a nearby cargo prompt, handled by NearbyPromptCallBack. The sub_id settings
 * flow works as in ViewGoodsActivity.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.calllog.SegmentTitle;
import com.fentadex.logistics.cargo.list.CargoListContract;
import com.fentadex.logistics.cargo.list.CargoListPresenter;
import com.fentadex.logistics.cargo.list.CompletionCallback;
import com.fentadex.logistics.cargo.list.ViewGoodsFragment;
import com.fentadex.logistics.cargo.list.filter.TruckLengthPicker;
import com.fentadex.logistics.cargo.list.filter.TruckTypePicker;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.common.ui.fragment.RoutineEditorHost;
import com.fentadex.logistics.network.request.NearbyCargoPromptRequest;
import com.fentadex.logistics.network.services.CargoService;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.network.core.ServiceManager;

import collection.ParamMap;
import app.place.PlaceManager;
import app.model.City;

public class ViewGoodsNearByActivity extends CommonFragmentActivity implements View.OnClickListener,
        CompletionCallback, RoutineEditorHost {

    private static final String TAG = "Cargoes";
    private static final boolean LOG_ENABLED = true;

    /**
     * Used as fragment tags for the two lists, not as intent extras.
     */
    private static final String EXTRA_EXCLUDE = "exclude";
    private static final String EXTRA_INCLUDE = "include";

    private static final String EXTRA_START = "start";
    private static final String EXTRA_END = "end";

    /**
     * Boolean extra that makes the first launch open on the include tab.
     */
    private static final String EXTRA_AROUND_START = "aroundStart";

    /**
     * Saved tab index, using TAB_EXCLUDE 0 or TAB_INCLUDE 1.
     */
    private static final String STATE_TAB = "tab";
    private static final String STATE_TRUCK_TYPE = "tType";
    private static final String STATE_TRUCK_LENGTH = "tLength";

    private static final int TAB_EXCLUDE = 0;
    private static final int TAB_INCLUDE = 1;

    private static final int NO_VALUE = -1;
    private static final float NO_LENGTH = -1.0F;

    private static final String PAGE_NAME = "subscribe_cargolist";

    int start;
    int end;
    SegmentTitle segmentTitle;

    private TruckTypePicker truckTypePicker;
    private TruckLengthPicker truckLengthPicker;

    /**
     * Set through setEditorCallback and checked for null by the filter listeners.
     */
    RoutineEditorHost.RoutineEditorCallback presenter;
    private String subId = "";
    private int requestCode = 0;

    /**
     * With findOnAroundStart true the screen opens on the include tab with its red dot hidden.
     */
    public static Intent createIntent(Context packageContext, int start,
                                      int end, boolean findOnAroundStart) {
        Intent intent = new Intent(packageContext, ViewGoodsNearByActivity.class);
        intent.putExtra(EXTRA_START, start);
        intent.putExtra(EXTRA_END, end);
        intent.putExtra(EXTRA_AROUND_START, findOnAroundStart);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_nearby_goods);

        Intent startingIntent = getIntent();
        start = startingIntent.getIntExtra(EXTRA_START, NO_VALUE);
        end = startingIntent.getIntExtra(EXTRA_END, NO_VALUE);

        String startName = "";
        // Only the start city's name is used, as the text of the left segment; -1 leaves it empty.
        City startCity = PlaceManager.getInstance(this).getPlace(start);
        if (start >= 0) {
            startName = startCity.getShortName();
        }
        if (startingIntent.hasExtra("sub_id")) {
            subId = startingIntent.getStringExtra("sub_id");
        }
        View backBtn = findViewById(R.id.btn_title_left_img);
        backBtn.setVisibility(View.VISIBLE);
        TextView rightText = (TextView) findViewById(R.id.btn_title_right_text);
        if (!TextUtils.isEmpty(subId)) {
            rightText.setText(getString(R.string.setting));
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
        backBtn.setOnClickListener(this);
        rightText.setOnClickListener(this);

        segmentTitle = (SegmentTitle) findViewById(R.id.segment_title);

        truckLengthPicker = (TruckLengthPicker) findViewById(R.id.filter_truck_length);
        truckLengthPicker.setReportPageName(PAGE_NAME);
        truckLengthPicker.setOnTruckTypeSelectListener(new NearbyLengthListener(this));
        truckTypePicker = (TruckTypePicker) findViewById(R.id.filter_truck_type);
        truckTypePicker.setReportPageName(PAGE_NAME);
        truckTypePicker.setOnTruckTypeSelectListener(new NearbyTabSelectListener(this));
        boolean findOnAroundStart;
        // First launch takes the tab from the intent. After re-creation the saved tab wins; for
        // example, a saved 1 selects include even if the intent asked for exclude.
        if (savedInstanceState == null) {
            findOnAroundStart = startingIntent.getBooleanExtra(EXTRA_AROUND_START, false);
        } else {
            final int tab = savedInstanceState.getInt(STATE_TAB, TAB_EXCLUDE);
            findOnAroundStart = tab == TAB_INCLUDE;
            int tType = savedInstanceState.getInt(STATE_TRUCK_TYPE, NO_VALUE);
            if (tType != NO_VALUE) {
                truckTypePicker.setTruckType(tType);
            }
            float tLength = savedInstanceState.getFloat(STATE_TRUCK_LENGTH, NO_LENGTH);
            if (tLength != NO_LENGTH) {
                truckLengthPicker.setTruckLength(tLength);
            }
            LogUtil.d(TAG, "restoring saved-instance-state: type: " + tType + " length: " + tLength);
        }
        // The tab is selected before the segment listener is attached, so NearbySegmentListener
        // does not see this initial selection.
        if (findOnAroundStart) {
            segmentTitle.selectRightTab();
        } else {
            segmentTitle.selectLeftTab();
        }
        segmentTitle.getLeftPart().setText(startName);
        segmentTitle.setOnSegmentChangeListener(new NearbySegmentListener(this));
        if (findOnAroundStart) {
            // Opening on the include tab also hides the red dot.
            segmentTitle.setRedDotVisible(false);
            showIncludeFragment();
        } else {
            showExcludeFragment();
        }

    }

    /**
     * Works whether or not either fragment exists yet: the exclude list is created if missing, and
     * the include list is hidden only if present.
     */
    final void showExcludeFragment() {
        LogUtil.d(TAG, "switchToFragmentExcludeNearby()");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ts = fm.beginTransaction();
        ViewGoodsFragment fragmentExclude = (ViewGoodsFragment) fm.findFragmentByTag(EXTRA_EXCLUDE);
        if (fragmentExclude != null) {
            ts.show(fragmentExclude);
        } else {
            fragmentExclude = new ViewGoodsFragment();
            ts.add(R.id.fragment_container, fragmentExclude, EXTRA_EXCLUDE);
        }
        ViewGoodsFragment fragmentInclude = (ViewGoodsFragment) fm.findFragmentByTag(EXTRA_INCLUDE);
        if (fragmentInclude != null) {
            ts.hide(fragmentInclude);
        }
        // commitAllowingStateLoss lets the switch run even after instance state was saved, at the
        // risk of losing it on restore.
        ts.commitAllowingStateLoss();
        // Any fragment still without a presenter gets one here. Only the exclude presenter built
        // here registers this activity for onComplete.
        if (fragmentExclude.getPresenter() == null) {
            CargoListPresenter excludePresenter = new CargoListPresenter(fragmentExclude, start, end, false, subId);
            excludePresenter.setOnCompleteListener((CompletionCallback) ViewGoodsNearByActivity.this);
            fragmentExclude.setPresenter(excludePresenter);
        }
        if (fragmentInclude != null && fragmentInclude.getPresenter() == null) {
            // The hidden include list gets true as its flag, the same value showIncludeFragment
            // uses for it.
            fragmentInclude.setPresenter(new CargoListPresenter(fragmentInclude, start, end, true, subId));
        }

        // The filter host moves to the presenter of the fragment now shown.
        CargoListContract.Presenter presenter = (CargoListContract.Presenter) fragmentExclude.getPresenter();
        presenter.getFilterListener().bindHost(this);
    }


    /**
     * Mirrors showExcludeFragment with the roles swapped. No presenter created here registers this
     * activity for completion, so an exclude presenter made here does not trigger onComplete.
     */
    final void showIncludeFragment() {
        LogUtil.d(TAG, "switchToFragmentIncludeNearby()");
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ts = fm.beginTransaction();
        ViewGoodsFragment fragmentInclude = (ViewGoodsFragment) fm.findFragmentByTag(EXTRA_INCLUDE);
        if (fragmentInclude != null) {
            ts.show(fragmentInclude);
        } else {
            fragmentInclude = new ViewGoodsFragment();
            ts.add(R.id.fragment_container, fragmentInclude, EXTRA_INCLUDE);
        }
        ViewGoodsFragment fragmentExclude = (ViewGoodsFragment) fm.findFragmentByTag(EXTRA_EXCLUDE);
        if (fragmentExclude != null) {
            ts.hide(fragmentExclude);
        }
        // The commit is queued, yet the presenter setup below uses the fragment objects directly.
        ts.commitAllowingStateLoss();

        if (fragmentInclude.getPresenter() == null) {
            fragmentInclude.setPresenter(new CargoListPresenter(fragmentInclude, start, end, true, subId));
        }
        if (fragmentExclude != null && fragmentExclude.getPresenter() == null) {
            fragmentExclude.setPresenter(new CargoListPresenter(fragmentExclude, start, end, false, subId));
        }

        // The filter host moves to the include list's presenter.
        CargoListContract.Presenter presenter = (CargoListContract.Presenter) fragmentInclude.getPresenter();
        presenter.getFilterListener().bindHost(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left_img: {
                finish();
                break;
            }
            case R.id.btn_title_right_text:
                Intent intent = new Intent(getBaseContext(), SubscribeSettingActivity.class);
                intent.putExtra("sub_id", subId);
                startActivityForResult(intent, requestCode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A current tab of 1 is saved as TAB_INCLUDE; any other value is saved as TAB_EXCLUDE.
        outState.putInt(STATE_TAB, segmentTitle.getCurrentTab() != 1 ? TAB_EXCLUDE : TAB_INCLUDE);
        outState.putInt(STATE_TRUCK_TYPE, getTruckType());
        outState.putFloat(STATE_TRUCK_LENGTH, getTruckLength());
        LogUtil.d(TAG, "saving instance-state: type: " + getTruckType() + " length: " + getTruckLength());
        super.onSaveInstanceState(outState);
    }


    /**
     * Reports a tap on surroundings for this page with route and filter values as strings; for
     * example, a length of 4.2 is sent as "4.2".
     */
    void reportSurroundings(int start, int end, float truckLength, int truckType) {
        ParamMap<String, String> map = new ParamMap<String, String>();
        map.put("start", String.valueOf(start));
        map.put("end", String.valueOf(end));
        map.put("truck_length", String.valueOf(truckLength));
        map.put("truck_type", String.valueOf(truckType));
        ReporterAdapter.report(PAGE_NAME, "tap", "surroundings", map);
    }


    @Override
    public void onComplete() {
        // Skipped when isActive returns false; the prompt request carries only start and end, not
        // the filters.
        if (isActive()) {
            ServiceManager.getService(CargoService.class).getNewCargoPrompt(new NearbyCargoPromptRequest(start, end)).enqueue(new NearbyPromptCallBack(this));
        }
    }

    @Override
    public int getStartCityId() {
        return start;
    }

    @Override
    public int getEndCityId() {
        return end;
    }

    @Override
    public int getTruckType() {
        // Filter getters read live picker values, which onSaveInstanceState stores.
        return truckTypePicker.getTruckType();
    }

    @Override
    public float getTruckLength() {
        return truckLengthPicker.getTruckLength();
    }

    @Override
    public RoutineEditorCallback getEditorCallback() {
        return presenter;
    }

    @Override
    public void setEditorCallback(RoutineEditorCallback callback) {
        this.presenter = callback;
    }
}
