package com.fentadex.logistics.common.ui.fragment;

import java.util.List;

import app.model.City;
import com.fentadex.logistics.common.ui.widget.CityPicker;
import com.fentadex.logistics.model.AppPreferences;

class MileageEndCitiesListener implements CityPicker.OnCitySelectedListener {
    final MileageFragment owner;

    MileageEndCitiesListener(MileageFragment mileageFragment) {
        owner = mileageFragment;
    }

    @Override
    public void onCitiesSelected(List<City> cities) {
        // Ignored before the picker exists. With no selected city, the stored end code is reset to
        // 0. A chosen city does not change the stored code here.
        if (owner.endCityPicker != null) {
            owner.endCityButton.setText(owner.endCityPicker.getSelectedCityName());
            if (owner.endCityPicker.getSelectedCity() == null) {
                AppPreferences.setEndCityCode(0);
            }
        }
    }
}
