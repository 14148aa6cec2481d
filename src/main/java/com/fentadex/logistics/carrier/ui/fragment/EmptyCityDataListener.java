package com.fentadex.logistics.carrier.ui.fragment;

import java.util.List;

import com.fentadex.logistics.common.ui.widget.MetroCityPicker;
import app.model.City;

class EmptyCityDataListener implements MetroCityPicker.OnCitySelectedListener {
    final ReportEmptyTruckFragment fragment;

    EmptyCityDataListener(ReportEmptyTruckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCitiesSelected(List<City> selectedCity) {
    }
}
