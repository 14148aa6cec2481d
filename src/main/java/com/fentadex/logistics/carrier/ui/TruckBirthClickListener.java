/*
 * Opens a list dialog over RegisterFourActivity.YEAR_OPTIONS and writes the chosen entry into the
 * birth input; an item dialog closes by itself after a pick.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** The truck's year of manufacture in RegisterFourActivity: picked from the last 15 years. */
class TruckBirthClickListener implements View.OnClickListener {
    final RegisterFourActivity activity;

    TruckBirthClickListener(RegisterFourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(activity)
                .setTitle("请选择车辆出厂年份")
                .setItems(RegisterFourActivity.YEAR_OPTIONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped position in YEAR_OPTIONS, so the text set is exactly
                        // the label shown: tapping the third row writes YEAR_OPTIONS[2].
                        activity.birthInput.setText(RegisterFourActivity.YEAR_OPTIONS[which]);
                    }
                })
                .show();
    }
}
