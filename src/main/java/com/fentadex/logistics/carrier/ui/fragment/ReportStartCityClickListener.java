/*
 * Shows or hides the start-city picker of ReportEmptyTruckFragment on each tap of the view it is
 * set on, so a second tap closes what the first opened.
 */
package com.fentadex.logistics.carrier.ui.fragment;

import android.view.View;

class ReportStartCityClickListener implements View.OnClickListener {
    final ReportEmptyTruckFragment fragment;

    ReportStartCityClickListener(ReportEmptyTruckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only toggles the start city picker; nothing is sent from here.
        fragment.startCityPicker.toggle();
    }
}
