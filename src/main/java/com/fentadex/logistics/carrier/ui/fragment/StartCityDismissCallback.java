/*
 * Receives the dismissal of AddSubscribeFragment's start-city popup; the fragment is held but
 * neither read nor changed when the popup closes.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import com.fentadex.logistics.common.ui.widget.CityPickerPopup;

/**
 * Dismiss callback that deliberately does nothing.
 */
class StartCityDismissCallback implements CityPickerPopup.OnDismissCallback {
    final AddSubscribeFragment fragment;

    StartCityDismissCallback(AddSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed() {
    }
}
