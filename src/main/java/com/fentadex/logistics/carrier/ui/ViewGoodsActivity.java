/*
 * Screen listing cargo for one route, given start and end city ids as intent extras, with truck
 * type and length filters above a ViewGoodsFragment. onCreate builds the title from city short
 * names and wires the pickers to CargoLengthListener and CargoTypeListener. It then restores saved
 * filters and attaches a CargoListPresenter with this activity bound as its filter host. Filter
 * changes reach whatever callback setEditorCallback stored. With a sub_id extra, a settings button
 * opens SubscribeSettingActivity, and RESULT_OK from there closes this screen as well.
 */
package com.fentadex.logistics.carrier.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.cargo.list.CargoListContract;
import com.fentadex.logistics.cargo.list.CargoListPresenter;
import com.fentadex.logistics.cargo.list.ViewGoodsFragment;
import com.fentadex.logistics.cargo.list.filter.TruckLengthPicker;
import com.fentadex.logistics.cargo.list.filter.TruckTypePicker;
import com.fentadex.logistics.common.ui.CommonFragmentActivity;
import com.fentadex.logistics.common.ui.fragment.RoutineEditorHost;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import app.place.PlaceManager;
import app.model.City;

public class ViewGoodsActivity extends CommonFragmentActivity implements View.OnClickListener,
        RoutineEditorHost {

    private static final String TAG = "Cargoes";
    private static final boolean LOG_ENABLED = true;

    private static final String EXTRA_START = "start";
    private static final String EXTRA_END = "end";

    private static final String STATE_TRUCK_TYPE = "tType";
    private static final String STATE_TRUCK_LENGTH = "tLength";

    /**
     * Marks a missing city id or truck type in the extras and in saved state.
     */
    private static final int NO_VALUE = -1;
    /**
     * Marks no saved truck length; the restored float is compared with it exactly.
     */
    private static final float NO_LENGTH = -1.0F;

    private static final String PAGE_NAME = "subscribe_cargolist";

    private int start;
    private int end;
    private TruckTypePicker truckTypePicker;
    private TruckLengthPicker truckLengthPicker;

    /**
     * Set only through setEditorCallback. The filter listeners check it for null, since it starts
     * unset.
     */
    RoutineEditorHost.RoutineEditorCallback presenter;
    private String subId = "";
    /**
     * Request code for the settings screen, matched in onActivityResult.
     */
    private int requestCode = 0;

    /**
     * Puts only the route ids in the intent; a caller must add sub_id itself for the settings
     * button to appear.
     */
    public static Intent createIntent(Context context, int start, int end) {
        Intent intent = new Intent(context, ViewGoodsActivity.class);
        intent.putExtra(EXTRA_START, start);
        intent.putExtra(EXTRA_END, end);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_goods);

        Intent startingIntent = getIntent();
        // Missing extras fall back to -1, which leaves the matching city name empty below.
        start = startingIntent.getIntExtra(EXTRA_START, NO_VALUE);
        end = startingIntent.getIntExtra(EXTRA_END, NO_VALUE);

        String startName = "";
        String endName = "";
        PlaceManager placeManager = PlaceManager.getInstance(this);
        City startCity = placeManager.getPlace(start);
        City endCity = placeManager.getPlace(end);
        // Only non-negative ids read a short name, so -1 keeps the title from using that city.
        if (start >= 0) {
            startName = startCity.getShortName();
        }
        if (end >= 0) {
            endName = endCity.getShortName();
        }
        if (startingIntent.hasExtra("sub_id")) {
            subId = startingIntent.getStringExtra("sub_id");
        }
        TextView label = (TextView) findViewById(R.id.tv_title);
        // If either name is empty, the generic goods title is used; otherwise names A and B give
        // the title A——B.
        if (TextUtils.isEmpty(startName) || TextUtils.isEmpty(endName)) {
            label.setText(R.string.goods);
        } else {
            label.setText(startName + "——" + endName);
        }
        View backBtn = findViewById(R.id.btn_title_left_img);
        Button rightText = (Button) findViewById(R.id.btn_title_right_text);
        // The settings button is shown only when a subscription id was passed.
        if (!TextUtils.isEmpty(subId)) {
            rightText.setText(getString(R.string.setting));
            rightText.setVisibility(View.VISIBLE);
        } else {
            rightText.setVisibility(View.GONE);
        }
        backBtn.setOnClickListener(this);
        rightText.setOnClickListener(this);
        truckLengthPicker = (TruckLengthPicker) findViewById(R.id.filter_truck_length);
        truckLengthPicker.setReportPageName(PAGE_NAME);
        truckLengthPicker.setOnTruckTypeSelectListener(new CargoLengthListener(this));
        truckTypePicker = (TruckTypePicker) findViewById(R.id.filter_truck_type);
        truckTypePicker.setReportPageName(PAGE_NAME);
        truckTypePicker.setOnTruckTypeSelectListener(new CargoTypeListener(this));
        // Saved filters are applied to the pickers before the presenter is built. Values equal to
        // the no-value markers were never saved and are skipped.
        if (savedInstanceState != null) {
            final int tType = savedInstanceState.getInt(STATE_TRUCK_TYPE, NO_VALUE);
            if (tType != NO_VALUE) {
                truckTypePicker.setTruckType(tType);
            }
            final float tLength = savedInstanceState.getFloat(STATE_TRUCK_LENGTH, NO_LENGTH);
            if (tLength != NO_LENGTH) {
                truckLengthPicker.setTruckLength(tLength);
            }
            LogUtil.d(TAG, "restoring saved-instance-state: type: " + tType + " length: " + tLength);
        }

        // On re-creation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        ViewGoodsFragment cargoFragment = (ViewGoodsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (cargoFragment == null) {
            cargoFragment = new ViewGoodsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, cargoFragment).commit();
        }

        // A new presenter is built on every onCreate with the route, the subscription id and
        // false, the same flag the nearby screen passes for its exclude list.
        CargoListContract.Presenter presenter = new CargoListPresenter(cargoFragment, start, end, false, subId);
        // Binds this activity as host of the presenter's filter listener, the RoutineEditorHost
        // role this class implements.
        presenter.getFilterListener().bindHost(this);
        cargoFragment.setPresenter(presenter);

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
                // Opens settings with requestCode 0 so that onActivityResult can recognize the
                // reply.
                startActivityForResult(intent, requestCode);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // DeleteSubscribeStream sets RESULT_OK after a successful delete, so the list of the
        // deleted subscription closes too.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics page tracking is paired: onResume here, onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the current picker values under the same keys that onCreate reads back.
        outState.putInt(STATE_TRUCK_TYPE, getTruckType());
        outState.putFloat(STATE_TRUCK_LENGTH, getTruckLength());
        LogUtil.d(TAG, "saving instance-state: type: " + getTruckType() + " length: " + getTruckLength());
        super.onSaveInstanceState(outState);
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
        // Filter getters read live from the pickers rather than from stored fields.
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
