/*
 * Runs after each selection in the end-city picker and shows the picker's own display name in
 * endCityView; the list passed in is not read, and the picker is asked instead.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import com.fentadex.logistics.common.ui.widget.CityPickerPopup;

import java.util.List;

import app.model.City;

/**
 * Copies the end picker's display name into the end-city view after a selection.
 */
class EndCitySelectListener implements CityPickerPopup.OnSelectListener {
    final AddSubscribeFragment fragment;

    EndCitySelectListener(AddSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelect(List<City> selectedCities) {
        // Selections that arrive without an end picker leave the text unchanged.
        if (fragment.endCityPicker != null) {
            fragment.endCityView.setText(fragment.endCityPicker.getDisplayName());
        }
    }
}
