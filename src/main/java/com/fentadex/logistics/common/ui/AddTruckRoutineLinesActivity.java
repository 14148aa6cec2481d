/*
 * Lets the user pick a start city and an end city with two CityPicker widgets, and returns the
 * chosen route to the caller as a "start-end" code string. An optional defaultStart extra
 * preselects the start city. Pressing add reads both codes from the pickers, then checks that each
 * selection has depth 2 or more. Only then does it set RESULT_OK with the line and finish; an
 * invalid selection shows an alert and the screen stays open.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.R;
import com.fentadex.logistics.common.ui.widget.CityPicker;

import app.model.City;
import app.place.PlaceManager;
import app.util4.UiHelper;

/*
 * 车辆线路
 */
public class AddTruckRoutineLinesActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Each button carries its picker as its view tag once onCreate has run.
     */
    Button endCityBtn;
    Button startCityBtn;
    CityPicker startCityPicker;
    CityPicker endCityPicker;

    /**
     * Filled by readSelectedCodes. A side with no selection keeps its previous value, which starts
     * at 0.
     */
    private int startCode;
    private int endCode;

    /**
     * -1 means no default was passed; only positive codes are looked up.
     */
    private int defaultStartCode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_truck_routine_line);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.add_lines));
        findViewById(R.id.btn_title_left_img).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);

        defaultStartCode = getIntent().getIntExtra("defaultStart", -1);
        startCityBtn = (Button) findViewById(R.id.btn_start_city);
        endCityBtn = (Button) findViewById(R.id.btn_end_city);

        startCityPicker = (CityPicker) startCityBtn.getTag();
        startCityPicker = new CityPicker(this, false, new StartLinesListener(this));
        // The default-start city is applied after loadDefaultCity, so it is the last selection
        // made on this picker.
        startCityPicker.loadDefaultCity();
        if (defaultStartCode > 0) {
            // An unknown code returns null here, and the picker then keeps whatever
            // loadDefaultCity selected.
            City defaultCity = PlaceManager.getInstance(this).getPlace(defaultStartCode);
            if (null != defaultCity) {
                startCityPicker.setSelectedCity(defaultCity);
            }
        }

        startCityBtn.setTag(startCityPicker);
        ((ViewGroup) findViewById(R.id.ll_start_city_picker_holder)).addView(startCityPicker.getContainer());
        startCityBtn.setOnClickListener(new AddTruckLinesClickListener(this));

        endCityPicker = (CityPicker) endCityBtn.getTag();
        endCityPicker = new CityPicker(this, false, new EndLinesListener(this));
        // Unlike the start picker, the end picker gets level mask 2 before its default city is
        // loaded.
        endCityPicker.setLevelMask((byte) 2);
        endCityPicker.loadDefaultCity();
        endCityBtn.setTag(endCityPicker);
        ((ViewGroup) findViewById(R.id.ll_end_city_picker_holder)).addView(endCityPicker.getContainer());
        endCityBtn.setOnClickListener(new EndLinesClickListener(this));
    }

    /**
     * City codes are strings parsed with Integer.valueOf, so a non-numeric code throws
     * NumberFormatException.
     */
    private void readSelectedCodes() {
        City startCity = startCityPicker.getSelectedCity();
        City endCity = endCityPicker.getSelectedCity();
        if (startCity != null) {
            startCode = Integer.valueOf(startCity.getCode());
        }
        if (endCity != null) {
            endCode = Integer.valueOf(endCity.getCode());
        }
    }

    /**
     * Depth is parsed as an integer, and anything below 2 is rejected. The start city is checked
     * first, so at most one alert shows per press.
     */
    private boolean validateSelection() {
        City startCity = startCityPicker.getSelectedCity();
        City endCity = endCityPicker.getSelectedCity();
        boolean valid = false;
        if (startCity == null || Integer.valueOf(startCity.getDeep()) < 2) {
            UiHelper.showSimpleAlert(getString(R.string.error_no_start_city), this);
        } else if (endCity == null || Integer.valueOf(endCity.getDeep()) < 2) {
            UiHelper.showSimpleAlert(getString(R.string.error_no_end_city), this);
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                // Codes are read before validation. An invalid selection still updates the fields
                // but returns nothing.
                readSelectedCodes();
                if (validateSelection()) {
                    returnResult();
                }
                break;

            case R.id.btn_title_left_img:
                finish();
                break;
        }
    }

    private void returnResult() {
        Intent i = new Intent();
        Bundle b = new Bundle();
        // A start code of 110100 and an end code of 310100 give "110100-310100".
        b.putString("line", String.valueOf(startCode) + "-" + endCode);
        i.putExtras(b);
        this.setResult(Activity.RESULT_OK, i);
        finish();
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

}
