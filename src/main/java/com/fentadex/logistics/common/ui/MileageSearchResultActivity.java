/*
 * Shows a finished mileage calculation: onCreate sets the title and back button, then fills four
 * text views straight from the launching intent's extras.
 */
package com.fentadex.logistics.common.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.fentadex.logistics.R;

/**
 * Result of the mileage calculator: start and end city, the route distance in kilometres and the
 * fuel cost at the entered rate (extras "start", "end", "distance", "fuel").
 */
public class MileageSearchResultActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Distance and fuel are read with a default of 0, so an absent extra shows as 0公里 or 0元.
        // The unit suffixes are fixed strings appended to the number, not resources.
        setContentView(R.layout.activity_mileage_search_result);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.mileage_cal);
        findViewById(R.id.btn_title_left_img).setOnClickListener(new MileageFinishClickListener(this));
        ((TextView) findViewById(R.id.tv_mileage_start)).setText(getIntent().getStringExtra("start"));
        ((TextView) findViewById(R.id.tv_mileage_end)).setText(getIntent().getStringExtra("end"));
        ((TextView) findViewById(R.id.tv_mileage_distance)).setText(getIntent().getIntExtra("distance", 0) + "公里");
        ((TextView) findViewById(R.id.tv_mileage_fuel)).setText(getIntent().getIntExtra("fuel", 0) + "元");
    }
}
