/*
 * Click listener that opens or closes the add-lines screen's end-city picker on each tap.
 */
package com.fentadex.logistics.common.ui;

import android.view.View;

class EndLinesClickListener implements View.OnClickListener {
    final AddTruckRoutineLinesActivity activity;

    EndLinesClickListener(AddTruckRoutineLinesActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.endCityPicker.toggle();
    }
}
