/*
 * Links AddSubscribeFragment's start-city CityPickerPopup to its start-city view: the popup
 * reports a choice, and the listener reads the picker's display name rather than the passed list.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import com.fentadex.logistics.common.ui.widget.CityPickerPopup;

import java.util.List;

import app.model.City;

/**
 * Copies the start picker's display name into the start-city view after a selection.
 */
class StartCitySelectListener implements CityPickerPopup.OnSelectListener {
    /**
     * Fragment that owns both the picker and the view written here.
     */
    final AddSubscribeFragment fragment;

    StartCitySelectListener(AddSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(List<City> selectedCities) {
        // Selections that arrive without a start picker leave the text unchanged.
        if (fragment.startCityPicker != null) {
            fragment.startCityView.setText(fragment.startCityPicker.getDisplayName());
        }
    }
}
