/*
 * Receives end-city choices from a MetroCityPicker on behalf of ReportEmptyTruckFragment;
 * onCitiesSelected has an empty body, so a choice leaves the fragment as it was.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import java.util.List;

import com.fentadex.logistics.common.ui.widget.MetroCityPicker;
import app.model.City;

class ReportEndCityListener implements MetroCityPicker.OnCitySelectedListener {
    final ReportEmptyTruckFragment fragment;

    ReportEndCityListener(ReportEmptyTruckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCitiesSelected(List<City> selectedCity) {
    }
}
