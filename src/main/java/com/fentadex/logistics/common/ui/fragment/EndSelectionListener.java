/*
 * Handles a destination choice from the city picker. From a non-empty selection it takes the last
 * city, parses that city's code into the fragment's endCode, refreshes the start label and shows
 * the city's short name in the end view. A null or empty list changes nothing.
 */
package com.fentadex.logistics.common.ui.fragment;

import com.fentadex.logistics.common.ui.widget.CityPickerPopup;
import app.model.City;

import java.util.List;

class EndSelectionListener implements CityPickerPopup.OnSelectListener {

    private final SearchCargoesFragment owner;

    EndSelectionListener(SearchCargoesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(List<City> selected) {
        if (selected != null && selected.size() > 0) {
            City city = selected.get(selected.size() - 1);
            owner.endCode = Integer.parseInt(city.getCode());
            owner.refreshStartLabel();
            owner.endView.setText(city.getShortName());
        }
    }
}
