/*
 * Writes the picked text into the truck-type view and keeps realIndex, the position in the full
 * list, as truckTypeIndex; listIndex is not used.
 */
package com.fentadex.logistics.carrier.ui;

import com.fentadex.logistics.common.ui.widget.ListPickerDialog;

/** A truck type picked in RegisterFourActivity; index 0 ("please choose") is no type and is ignored. */
class TruckTypeSelectListener implements ListPickerDialog.OnItemSelectListener {
    final RegisterFourActivity activity;

    TruckTypeSelectListener(RegisterFourActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(int realIndex, int listIndex, String text) {
        if (realIndex > 0) {
            activity.truckTypeView.setText(text);
            // From this listener truckTypeIndex therefore only ever receives a value of 1 or more.
            activity.truckTypeIndex = realIndex;
        }
    }
}
