/*
 * City selection listener that copies the start-city picker's selected city name onto the
 * start-city button. The name is read from the picker, not from the list argument.
 */
package com.fentadex.logistics.common.ui;

import java.util.List;

import app.model.City;
import com.fentadex.logistics.common.ui.widget.CityPicker;

class StartLinesListener implements CityPicker.OnCitySelectedListener {
    final AddTruckRoutineLinesActivity activity;

    StartLinesListener(AddTruckRoutineLinesActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCitiesSelected(List<City> selectedCityList) {
        // Leaves the button text unchanged while the picker field is still null.
        if (activity.startCityPicker != null) {
            activity.startCityBtn.setText(activity.startCityPicker.getSelectedCityName());
        }
    }
}
