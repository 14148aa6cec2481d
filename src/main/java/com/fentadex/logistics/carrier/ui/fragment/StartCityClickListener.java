/*
 * Opens AddSubscribeFragment's start-city picker on a tap, always passing true as the first
 * argument, so a tap never hides it.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

/**
 * Tapping opens the start-city picker.
 */
class StartCityClickListener implements View.OnClickListener {
    final AddSubscribeFragment fragment;

    StartCityClickListener(AddSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startCityPicker.setShowing(true, false);
    }
}
