/*
 * Handles a start choice from the city picker. From a non-empty selection it takes the last city,
 * parses that city's code into startCode, and refreshes the title label and tab visibility to
 * match. It then shows the city's short name in the start view.
 */
package com.fentadex.logistics.common.ui.fragment;

import com.fentadex.logistics.common.ui.widget.CityPickerPopup;
import app.model.City;

import java.util.List;

class StartSelectionListener implements CityPickerPopup.OnSelectListener {
    final SearchCargoesFragment owner;

    StartSelectionListener(SearchCargoesFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelect(List<City> selected) {
        if (selected != null && selected.size() > 0) {
            City city = selected.get(selected.size() - 1);
            owner.startCode = Integer.parseInt(city.getCode());
            owner.refreshStartLabel();
            owner.refreshTabVisibility();
            owner.startView.setText(city.getShortName());
        }
    }
}
