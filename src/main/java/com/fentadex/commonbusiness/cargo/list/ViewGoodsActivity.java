/*
 * onCreate turns the two city ids from the intent into a title and wires both truck pickers to
 * forward changes to the current filterListener. It then reapplies any saved picker values, reuses
 * or adds the list fragment, and gives that fragment a newly created presenter with aroundStart
 * false. Saved state holds only the two filter values; the city ids come back from the intent. The
 * FilterHost getters read live picker values, and setFilterListener decides where picker changes
 * go.
 */
package com.fentadex.commonbusiness.cargo.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.cargo.list.CargoListContract;
import com.fentadex.logistics.cargo.list.CargoListPresenter;
import com.fentadex.logistics.cargo.list.ViewGoodsFragment;
import com.fentadex.logistics.cargo.list.filter.TruckLengthPicker;
import com.fentadex.logistics.cargo.list.filter.TruckTypePicker;
import com.fentadex.logistics.common.ui.fragment.RoutineEditorHost;
import com.fentadex.logistics.common.ui.widget.TruckLengthSelector;
import com.fentadex.logistics.common.ui.widget.TruckTypeSelector;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import app.model.City;
import app.place.PlaceManager;
import res.R;

/**
 * Cargo list for one start/end city pair. It hosts one ViewGoodsFragment and the truck type and
 * length filters, which the presenter reads through FilterHost.
 */
public class ViewGoodsActivity extends CommonActivity implements View.OnClickListener, FilterHost {
    /**
     * Intent extra keys. newIntent writes them and onCreate reads them, with -1 as the default
     * when an extra is absent.
     */
    protected static final String EXTRA_START = "start";
    protected static final String EXTRA_END = "end";
    private static final String LOG_TAG = "Cargoes";
    private static final boolean LOG_ENABLED = true;

    /**
     * Saved-state keys and their "not saved" sentinels. A restored value equal to its sentinel is
     * not applied to the picker.
     */
    private static final String KEY_TRUCK_TYPE = "tType";
    private static final String KEY_TRUCK_LENGTH = "tLength";
    private static final int NO_VALUE = -1;
    private static final float NO_LENGTH = -1.0f;
    private static final String REPORT_PAGE_NAME = "subscribe_cargolist";
    /**
     * Empty unless the intent carries a "sub_id" extra. A non-empty value makes the setting button
     * visible and is passed on to the presenter.
     */
    protected String subId = "";
    private int startCityId;
    private int endCityId;
    private TruckTypePicker truckTypePicker;
    private TruckLengthPicker truckLengthPicker;
    private RoutineEditorHost.RoutineEditorCallback filterListener;

    public static Intent newIntent(Context context, int start, int end) {
        final Intent intent = new Intent(context, ViewGoodsActivity.class);
        intent.putExtra(EXTRA_START, start);
        intent.putExtra(EXTRA_END, end);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_goods);

        final Intent intent = getIntent();
        startCityId = intent.getIntExtra(EXTRA_START, -1);
        endCityId = intent.getIntExtra(EXTRA_END, -1);

        String start = "";
        String end = "";
        PlaceManager cityManager = PlaceManager.getInstance(this);
        City startCity = cityManager.getPlace(startCityId);
        City endCity = cityManager.getPlace(endCityId);
        // A negative id leaves the name empty, which makes the title fall back to the generic
        // goods string below.
        if (startCityId >= 0) {
            start = startCity.getShortName();
        }
        if (endCityId >= 0) {
            end = endCity.getShortName();
        }
        if (intent.hasExtra("sub_id")) {
            subId = intent.getStringExtra("sub_id");
        }
        TextView title = findViewById(R.id.tv_title);
        // Both names are needed for a route title. For example, start "A" with end "" shows
        // R.string.goods, while "A" and "B" shows "A——B".
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            title.setText(R.string.goods);
        } else {
            title.setText(start + "——" + end);
        }

        View backBtn = findViewById(R.id.btn_title_left_img);
        Button settingBtn = findViewById(R.id.btn_title_right_text);
        if (!TextUtils.isEmpty(subId)) {
            settingBtn.setText(getString(R.string.setting));
            settingBtn.setVisibility(View.VISIBLE);
        } else {
            settingBtn.setVisibility(View.GONE);
        }

        backBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        truckLengthPicker = findViewById(R.id.filter_truck_length);
        truckLengthPicker.setReportPageName(REPORT_PAGE_NAME);
        truckLengthPicker.setOnTruckTypeSelectListener(new TruckLengthSelector.LengthSelectListener() {
            @Override
            public void onLengthSelected(float length, String filterName) {
                // Changes made before setFilterListener is called are not forwarded anywhere. The
                // picker still keeps its own value for the getters.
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
        // Runs only on recreation and reapplies the filter values written by onSaveInstanceState.
        // For example, a saved length of 9.6f is set on the picker, while a missing key yields
        // NO_LENGTH and leaves the picker's default untouched.
        if (savedInstanceState != null) {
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

        // After recreation the FragmentManager has already restored the fragment into the
        // container, so a new one is added only on first creation. Adding it every time would
        // stack two lists.
        ViewGoodsFragment cargoesFragment = (ViewGoodsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (cargoesFragment == null) {
            cargoesFragment = createFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, cargoesFragment)
                    .commit();
        }
        // The presenter is not restored with the fragment, so it is created and attached on every
        // onCreate, including recreation.
        final CargoListContract.Presenter presenter = createPresenter(cargoesFragment, startCityId, endCityId, false, subId);
        presenter.getFilterListener().bindHost(this);
        cargoesFragment.setPresenter(presenter);
    }

    /**
     * Hooks that subclasses can override to supply a different fragment or presenter.
     */
    protected ViewGoodsFragment createFragment() {
        return new ViewGoodsFragment();
    }

    protected CargoListContract.Presenter createPresenter(CargoListContract.CargoListView view, int start, int end, boolean aroundStart, String subId) {
        return new CargoListPresenter(view, start, end, aroundStart, subId);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_left_img) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the pickers' current values, which onCreate reapplies unless they equal the
        // sentinels.
        outState.putInt(KEY_TRUCK_TYPE, getTruckType());
        outState.putFloat(KEY_TRUCK_LENGTH, getTruckLength());
        if (LOG_ENABLED) {
            LogUtil.d(LOG_TAG, "saving instance-state: type: " + getTruckType() + " length: " + getTruckLength());
        }
        super.onSaveInstanceState(outState);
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
