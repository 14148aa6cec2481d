package com.fentadex.logistics.common.ui.fragment;

import java.util.List;

import app.model.City;
import com.fentadex.logistics.common.ui.widget.CityPicker;
import com.fentadex.logistics.model.AppPreferences;

class MileageStartCitiesListener implements CityPicker.OnCitySelectedListener {
    final MileageFragment owner;

    MileageStartCitiesListener(MileageFragment mileageFragment) {
        owner = mileageFragment;
    }

    @Override
    public void onCitiesSelected(List<City> cities) {
        // Ignored before the picker exists. With no selected city, the stored start code is reset
        // to 0. A chosen city does not change the stored code here.
        if (owner.startCityPicker != null) {
            owner.startCityButton.setText(owner.startCityPicker.getSelectedCityName());
            if (owner.startCityPicker.getSelectedCity() == null) {
                AppPreferences.setStartCityCode(0);
            }
        }
    }
}
