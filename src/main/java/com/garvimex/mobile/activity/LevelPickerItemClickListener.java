/*
 * Applies a customer-type choice from a SelectDialog: the tapped label goes into customerTypeView,
 * customerTypeCode becomes the 1-based position as a string, and the dialog closes.
 */
package com.garvimex.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

import com.garvimex.mobile.widget.SelectDialog;

class LevelPickerItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectDialog dialog;
    final OpenCardEtcActivity activity;

    LevelPickerItemClickListener(OpenCardEtcActivity activity, SelectDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.customerTypeView.setText(activity.customerTypeOptions[position]);
        // E.g. position 0 gives "1" and position 1 gives "2".
        activity.customerTypeCode = (position + 1) + "";
        dialog.dismiss();
    }
}
