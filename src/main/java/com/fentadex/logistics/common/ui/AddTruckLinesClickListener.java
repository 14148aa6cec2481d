/*
 * Click listener that opens or closes the add-lines screen's start-city picker on each tap.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

class AddTruckLinesClickListener implements View.OnClickListener {
    final AddTruckRoutineLinesActivity activity;

    AddTruckLinesClickListener(AddTruckRoutineLinesActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCityPicker.toggle();
    }
}
