/*
 * Applies a plate-colour choice from a SelectDialog: the label goes into plateColorView,
 * plateColorCode becomes the 0-based position as a string, and the dialog closes.
 */
package com.garvimex.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garvimex.mobile.widget.SelectDialog;

class TypePickerItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectDialog dialog;

    final OpenCardEtcActivity activity;

    TypePickerItemClickListener(OpenCardEtcActivity activity, SelectDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.plateColorView.setText(activity.plateColorOptions[position]);
        // Unlike the 1-based pickers, position 0 gives "0".
        activity.plateColorCode = position + "";
        dialog.dismiss();
    }
}
