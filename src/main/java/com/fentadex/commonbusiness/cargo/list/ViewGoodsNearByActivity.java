/*
 * Shows the cargo list for a start/end city pair split into two tabs, each backed by its own
 * tagged ViewGoodsFragment in one shared container. The left tab's presenter gets aroundStart
 * false and the right tab's gets true. The starting tab comes from the intent on first creation
 * and from the saved tab on recreation; the switch methods then show one fragment, hide the other
 * and link any presenter that is missing. onComplete, reached through the left-tab presenter,
 * fetches the nearby count and writes it, with a red-dot flag, into the right tab. Both truck
 * pickers forward changes to the single filterListener, and each switch binds the visible
 * presenter's filter listener to this activity.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.calllog.SegmentTitle;
import com.fentadex.logistics.cargo.list.CompletionCallback;
import com.fentadex.logistics.cargo.list.CompletionCallbackHolder;
import com.fentadex.logistics.cargo.list.CargoListContract;
import com.fentadex.logistics.cargo.list.CargoListPresenter;
import com.fentadex.logistics.cargo.list.ViewGoodsFragment;
import com.fentadex.logistics.cargo.list.filter.TruckLengthPicker;
import com.fentadex.logistics.cargo.list.filter.TruckTypePicker;
import com.fentadex.logistics.common.ui.fragment.RoutineEditorHost;
import com.fentadex.logistics.common.ui.widget.TruckLengthSelector;
import com.fentadex.logistics.common.ui.widget.TruckTypeSelector;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.commonbusiness.ymmbase.report.ReporterAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import api.NearbyCargoService;
import api.NearbyCountRequest;
import api.NearbyCountResponse;
import app.model.City;
import app.place.PlaceManager;
import collection.ParamMap;
import res.R;

public class ViewGoodsNearByActivity extends CommonActivity implements View.OnClickListener, FilterHost, CompletionCallback {
    /**
     * Extra keys written by newIntent. EXTRA_AROUND_START picks the starting tab only when there
     * is no saved state.
     */
    protected static final String EXTRA_START = "start";
    protected static final String EXTRA_END = "end";
    protected static final String EXTRA_AROUND_START = "aroundStart";
    private static final String LOG_TAG = "Cargoes";
    private static final boolean LOG_ENABLED = true;

    /**
     * Fragment tags that let the switch methods find each tab's fragment again, including
     * fragments restored after recreation.
     */
    private static final String TAG_EXCLUDE = "exclude";
    private static final String TAG_INCLUDE = "include";
    private static final String KEY_TAB = "tab";
    private static final String KEY_TRUCK_TYPE = "tType";
    private static final String KEY_TRUCK_LENGTH = "tLength";
    /**
     * These must match what segmentTitle.getCurrentTab() returns, since onSaveInstanceState stores
     * that value and onCreate treats only TAB_RIGHT as the nearby tab.
     */
    private static final int TAB_LEFT = 0;
    private static final int TAB_RIGHT = 1;
    private static final int NO_VALUE = -1;
    private static final float NO_LENGTH = -1.0f;
    private static final String REPORT_PAGE_NAME = "subscribe_cargolist";
    protected String subId = "";
    private int startCityId;
    private int endCityId;
    private SegmentTitle segmentTitle;
    private TruckTypePicker truckTypePicker;
    private TruckLengthPicker truckLengthPicker;
    private RoutineEditorHost.RoutineEditorCallback filterListener;

    public static Intent newIntent(Context context, int start, int end, boolean aroundStart) {
        final Intent intent = new Intent(context, ViewGoodsNearByActivity.class);
        intent.putExtra(EXTRA_START, start);
        intent.putExtra(EXTRA_END, end);
        intent.putExtra(EXTRA_AROUND_START, aroundStart);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_nearby_goods);

        Intent intent = getIntent();
        startCityId = intent.getIntExtra(EXTRA_START, -1);
        endCityId = intent.getIntExtra(EXTRA_END, -1);
        City startCity = PlaceManager.getInstance(this).getPlace(startCityId);
        // A negative start id leaves the left tab label empty.
        String start = (startCityId >= 0) ? startCity.getShortName() : "";
        if (intent.hasExtra("sub_id")) {
            subId = intent.getStringExtra("sub_id");
        }
        View backBtn = findViewById(R.id.btn_title_left_img);
        backBtn.setVisibility(View.VISIBLE);
        TextView settingBtn = findViewById(R.id.btn_title_right_text);
        if (!TextUtils.isEmpty(subId)) {
            settingBtn.setText(getString(R.string.setting));
            settingBtn.setVisibility(View.VISIBLE);
        } else {
            settingBtn.setVisibility(View.GONE);
        }

        backBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        segmentTitle = findViewById(R.id.segment_title);
        truckLengthPicker = findViewById(R.id.filter_truck_length);
        truckLengthPicker.setReportPageName(REPORT_PAGE_NAME);
        // Picker changes reach only the currently set filterListener; with none set they are
        // dropped. The picker still keeps its value for the getters.
        truckLengthPicker.setOnTruckTypeSelectListener(new TruckLengthSelector.LengthSelectListener() {
            @Override
            public void onLengthSelected(float length, String filterName) {
                if (filterListener != null) {
                    filterListener.onTruckLengthChanged(length);
                }
            }
        });
        truckTypePicker = findViewById(R.id.filter_truck_type);
        truckTypePicker.setReportPageName(REPORT_PAGE_NAME);
        truckTypePicker.setOnTruckTypeSelectListener(new TruckTypeSelector.TypeSelectListener() {
            @Override
            public void onTypeSelected(int type, String title) {
                if (filterListener != null) {
                    filterListener.onTruckTypeChanged(type);
                }
            }
        });
        boolean aroundStart;
        // For example, a saved tab of 1 gives aroundStart true. A bundle without the key gives
        // TAB_LEFT and therefore false, and the intent extra is ignored.
        if (savedInstanceState == null) {
            aroundStart = intent.getBooleanExtra(EXTRA_AROUND_START, false);
        } else {
            aroundStart = savedInstanceState.getInt(KEY_TAB, TAB_LEFT) == TAB_RIGHT;
            final int type = savedInstanceState.getInt(KEY_TRUCK_TYPE, NO_VALUE);
            if (type != NO_VALUE) {
                truckTypePicker.setTruckType(type);
            }
            final float length = savedInstanceState.getFloat(KEY_TRUCK_LENGTH, NO_LENGTH);
            if (length != NO_LENGTH) {
                truckLengthPicker.setTruckLength(length);
            }
            if (LOG_ENABLED) {
                LogUtil.d(LOG_TAG, "restoring saved-instance-state: type: " + type + " length: " + length);
            }
        }

        // The tab is preselected before the change listener is installed below, so this selection
        // does not itself switch fragments or send a tap report.
        if (aroundStart) {
            segmentTitle.selectRightTab();
        } else {
            segmentTitle.selectLeftTab();
        }
        segmentTitle.getLeftPart().setText(start);
        // A left selection only switches fragments. A right selection also clears the red dot and
        // reports the tap with the current filter values.
        segmentTitle.setOnSegmentChangeListener(new SegmentTitle.SegmentChangeListener() {
            @Override
            public void onLeftSelected(RadioButton left) {
                switchToExcludeFragment();
            }

            @Override
            public void onRightSelected(RadioButton right) {
                segmentTitle.setRedDotVisible(false);
                switchToIncludeFragment();
                reportSurroundingsTap(startCityId, endCityId, getTruckLength(), getTruckType());
            }
        });
        // Shows the starting tab's fragment. For the right tab it also clears the red dot, as a
        // right-tab tap would, but without sending a tap report.
        if (aroundStart) {
            segmentTitle.setRedDotVisible(false);
            switchToIncludeFragment();
        } else {
            switchToExcludeFragment();
        }
    }

    protected ViewGoodsFragment createFragment() {
        return new ViewGoodsFragment();
    }

    protected CargoListContract.Presenter createPresenter(CargoListContract.CargoListView view, int start, int end, boolean aroundStart, String subId) {
        return new CargoListPresenter(view, start, end, aroundStart, subId);
    }

    /**
     * Presenters are not kept across recreation, so each existing fragment gets one here if it
     * lacks one. On this path the exclude presenter also gets this activity as its completion
     * callback, which loads the nearby count.
     */
    private void switchToExcludeFragment() {
        if (LOG_ENABLED) {
            LogUtil.d(LOG_TAG, "switchToFragmentExcludeNearby()");
        }
        FragmentManager fm = getSupportFragmentManager();
        // One transaction both shows or adds this tab's fragment and hides the other one, so the
        // two never appear together in the shared container.
        FragmentTransaction ft = fm.beginTransaction();
        ViewGoodsFragment excludeLcvs = (ViewGoodsFragment) fm.findFragmentByTag(TAG_EXCLUDE);
        if (excludeLcvs != null) {  // Fragment is found, so show it.
            ft.show(excludeLcvs);
        } else {    // Fragment is not found, so create a new one.
            excludeLcvs = createFragment();
            ft.add(R.id.fragment_container, excludeLcvs, TAG_EXCLUDE);
        }
        ViewGoodsFragment includeLcvs = (ViewGoodsFragment) fm.findFragmentByTag(TAG_INCLUDE);
        if (includeLcvs != null) {  // Hide the other fragment.
            ft.hide(includeLcvs);
        }
        // commitAllowingStateLoss lets the switch run after onSaveInstanceState without throwing
        // IllegalStateException. The commit runs asynchronously, so a fragment that was just added
        // is reached through the local reference, not through findFragmentByTag.
        ft.commitAllowingStateLoss();
        if (excludeLcvs.getPresenter() == null) {   // Link Fragment with Presenter.
            // The cast requires createPresenter to return a CompletionCallbackHolder. An override
            // that does not will throw ClassCastException.
            final CargoListContract.Presenter presenter = createPresenter(excludeLcvs, startCityId, endCityId, false, subId);
            ((CompletionCallbackHolder) presenter).setOnCompleteListener(this);
            excludeLcvs.setPresenter(presenter);
        }
        // For example, after recreation on the left tab, the restored right-tab fragment stays
        // hidden but still gets its aroundStart true presenter here, before it is ever shown
        // again.
        if (includeLcvs != null && includeLcvs.getPresenter() == null) {
            includeLcvs.setPresenter(createPresenter(includeLcvs, startCityId, endCityId, true, subId));
        }
        // By this point the shown fragment has a presenter, from this call or an earlier one.
        // Binding its filter listener to this activity on every switch means the visible tab's
        // presenter is always the last one bound.
        final CargoListContract.Presenter presenter = (CargoListContract.Presenter) excludeLcvs.getPresenter();
        presenter.getFilterListener().bindHost(this);
    }

    private void switchToIncludeFragment() {
        if (LOG_ENABLED) {
            LogUtil.d(LOG_TAG, "switchToFragmentIncludeNearby()");
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ViewGoodsFragment includeLcvs = (ViewGoodsFragment) fm.findFragmentByTag(TAG_INCLUDE);
        if (includeLcvs != null) {  // Fragment is found, so show it.
            ft.show(includeLcvs);
        } else {    // Fragment is not found, so create a new one.
            includeLcvs = createFragment();
            ft.add(R.id.fragment_container, includeLcvs, TAG_INCLUDE);
        }
        ViewGoodsFragment excludeLcvs = (ViewGoodsFragment) fm.findFragmentByTag(TAG_EXCLUDE);
        if (excludeLcvs != null) {  // Hide the other fragment.
            ft.hide(excludeLcvs);
        }
        ft.commitAllowingStateLoss();

        // Presenters are linked as on the exclude path with the roles swapped: this fragment gets
        // aroundStart true, and a restored left-tab fragment gets false.
        if (includeLcvs.getPresenter() == null) {   // Link Fragment with Presenter.
            includeLcvs.setPresenter(createPresenter(includeLcvs, startCityId, endCityId, true, subId));
        }
        if (excludeLcvs != null && excludeLcvs.getPresenter() == null) {
            excludeLcvs.setPresenter(createPresenter(excludeLcvs, startCityId, endCityId, false, subId));
        }
        final CargoListContract.Presenter presenter = (CargoListContract.Presenter) includeLcvs.getPresenter();
        presenter.getFilterListener().bindHost(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_left_img) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the visible tab along with the filters so recreation restores the same tab. For
        // example, a right tab saved as TAB_RIGHT comes back with aroundStart true and the include
        // fragment shown.
        outState.putInt(KEY_TAB, segmentTitle.getCurrentTab());
        outState.putInt(KEY_TRUCK_TYPE, getTruckType());
        outState.putFloat(KEY_TRUCK_LENGTH, getTruckLength());
        if (LOG_ENABLED) {
            LogUtil.d(LOG_TAG, "saving instance-state: type: " + getTruckType() + " length: " + getTruckLength());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * All values are sent as strings through String.valueOf. For example, start 12, end 34, length
     * 9.6f and type 2 give "12", "34", "9.6" and "2".
     */
    private void reportSurroundingsTap(int start, int end, float length, int type) {
        ParamMap<String, String> exts = new ParamMap<>();
        exts.put("start", String.valueOf(start));
        exts.put("end", String.valueOf(end));
        exts.put("truck_length", String.valueOf(length));
        exts.put("truck_type", String.valueOf(type));
        ReporterAdapter.report(REPORT_PAGE_NAME, "tap", "surroundings", exts);
    }

    @Override
    public void onComplete() {
        // Skips the request when the activity is finishing, since the result could only update a
        // closing screen.
        if (!isActive()) {
            return;
        }
        // Requests the nearby cargo count for the current city pair. The response arrives later
        // through the callback below.
        ServiceManager.getService(NearbyCargoService.class)
                .getNearbyCount(new NearbyCountRequest(startCityId, endCityId))
                .enqueue(new YMMCallBack() {
                    @Override
                    protected void onSuccessResponse(Object body) {
                        // The body is cast to NearbyCountResponse, so the service must deliver
                        // that type for this call.
                        onCountLoaded((NearbyCountResponse) body);
                    }

                    protected void onCountLoaded(NearbyCountResponse res) {
                        // Checked again because the activity may have started finishing while the
                        // request was in flight.
                        if (!ViewGoodsNearByActivity.this.isActive()) {
                            return;
                        }
                        // The count fills the right tab's label through a format string; for
                        // example, a count of 5 is substituted into that string.
                        segmentTitle.getRightPart().setText(ViewGoodsNearByActivity.this.getString(
                                R.string.format_tab_nearby_with_count, res.getCount()));
                        // The red dot follows the server flag, shown or hidden. onRightSelected
                        // clears it again on the next right-tab tap.
                        segmentTitle.setRedDotVisible(res.isShowRedDot());
                    }

                    // Failures are ignored, so the right tab keeps its previous label and red-dot
                    // state.
                    @Override
                    public void onFailure(Call call, Throwable t) {
                    }
                });
    }

    @Override
    public int getStartCityId() {
        return startCityId;
    }

    @Override
    public int getEndCityId() {
        return endCityId;
    }

    @Override
    public int getTruckType() {
        // The getters read the pickers directly, so saved state, the tap report and FilterHost all
        // see the same current values.
        return truckTypePicker.getTruckType();
    }

    @Override
    public float getTruckLength() {
        return truckLengthPicker.getTruckLength();
    }

    @Override
    public RoutineEditorHost.RoutineEditorCallback getFilterListener() {
        return filterListener;
    }

    @Override
    public void setFilterListener(RoutineEditorHost.RoutineEditorCallback filterListener) {
        this.filterListener = filterListener;
    }
}
