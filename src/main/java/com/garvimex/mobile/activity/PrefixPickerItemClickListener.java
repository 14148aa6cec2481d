/*
 * Applies a car-model choice from a SelectDialog: the label goes into carModelView, carModelCode
 * is derived from the position in two ranges, and the dialog closes.
 */
package com.garvimex.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garvimex.mobile.widget.SelectDialog;

class PrefixPickerItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectDialog dialog;

    final OpenCardEtcActivity activity;

    PrefixPickerItemClickListener(OpenCardEtcActivity activity, SelectDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.carModelView.setText(activity.carModelOptions[position]);
        // Positions 0 to 3 give "01" to "04". From 4 on, the code is "1" followed by the position
        // minus 3: position 4 gives "11", 5 gives "12", 12 gives "19" and 13 gives "110".
        if (-1 < position && position < 4) {
            // 01~04
            activity.carModelCode = String.format("%02d",(position + 1));
        } else {
            // 11, 12, ...
            activity.carModelCode = (1 + "" + (position - 3));
        }
        dialog.dismiss();
    }
}
