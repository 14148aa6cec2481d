/*
 * Shows the fragment's end-city picker with setShowing(true, false); closing it later leads to
 * EndCityDismissCallback.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

/**
 * Tapping opens the end-city picker.
 */
class EndCityClickListener implements View.OnClickListener {
    final AddSubscribeFragment fragment;

    EndCityClickListener(AddSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.endCityPicker.setShowing(true, false);
    }
}
