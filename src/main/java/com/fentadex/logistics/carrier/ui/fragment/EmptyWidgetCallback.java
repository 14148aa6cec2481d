package com.fentadex.logistics.carrier.ui.fragment;

import com.fentadex.logistics.common.ui.widget.CityPickerPopup;

/**
 * Dismiss callback that deliberately does nothing.
 */
class EmptyWidgetCallback implements CityPickerPopup.OnDismissCallback {
    final AddSubscribeFragment fragment;

    EmptyWidgetCallback(AddSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismissed() {
    }
}
