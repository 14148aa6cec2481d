/*
 * Writes the city chosen in ReportEmptyTruckFragment's start MetroCityPicker into the fragment's
 * start-city text each time the picker reports a choice.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import java.util.List;

import com.fentadex.logistics.common.ui.widget.MetroCityPicker;
import app.model.City;

class ReportStartCityListener implements MetroCityPicker.OnCitySelectedListener {

    /**
     * Fragment whose picker is read and whose text view is written; set once in the constructor.
     */
    final ReportEmptyTruckFragment fragment;

    ReportStartCityListener(ReportEmptyTruckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCitiesSelected(List<City> selectedCity) {
        // Ignores the passed list and reads the name from the picker; startCityText must already
        // exist.
        if (fragment.startCityPicker != null) {
            fragment.startCityText.setText(fragment.startCityPicker.getSelectedCityName());
        }
    }
}
