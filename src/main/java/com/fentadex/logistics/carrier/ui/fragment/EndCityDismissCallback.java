/*
 * Reacts to the end-city picker closing by checking its selection against the fragment's
 * destination list.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

import com.fentadex.logistics.common.ui.widget.CityPickerPopup;

import app.model.City;

/**
 * When the end picker closes, this rejects duplicates and decides whether the add-destination view
 * is shown.
 */
class EndCityDismissCallback implements CityPickerPopup.OnDismissCallback {
    final AddSubscribeFragment fragment;

    EndCityDismissCallback(AddSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed() {
        City selectedCity = fragment.endCityPicker.getSelected();
        // The duplicate check comes first, so a repeated city never reveals the add-destination
        // view.
        if (fragment.cityListManager.getDestinations().contains(selectedCity)) {
            // Clearing the selection drops the repeated city, so the picker does not keep it as
            // its choice.
            fragment.endCityPicker.clearSelection();
            fragment.showDuplicateAlert();
        } else if (selectedCity != null && Integer.valueOf(selectedCity.getDeep()) >= 2) {
            fragment.addDestinationView.setVisibility(View.VISIBLE);
        } else {
            fragment.addDestinationView.setVisibility(View.GONE);
        }
    }
}
