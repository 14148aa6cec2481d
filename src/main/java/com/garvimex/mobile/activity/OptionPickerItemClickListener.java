/*
 * Applies a car-colour choice from a SelectDialog: the label goes into carColorView, and
 * carColorCode comes from the 0-based position, except that the last option maps to "255".
 */
package com.garvimex.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garvimex.mobile.widget.SelectDialog;

class OptionPickerItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectDialog dialog;

    final OpenCardEtcActivity activity;

    OptionPickerItemClickListener(OpenCardEtcActivity activity, SelectDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.carColorView.setText(activity.carColorOptions[position]);
        // E.g. with eight options, position 2 gives "2" and position 7 gives "255".
        if (position == activity.carColorOptions.length - 1) {
            activity.carColorCode = "255";
        } else {
            activity.carColorCode = position + "";
        }
        dialog.dismiss();
    }
}
