/*
 * Forwards a truck length picked in a TruckLengthSelector to the editor callback of a
 * ViewGoodsActivity, ignoring the title.
 */
package com.fentadex.logistics.carrier.ui;

import com.fentadex.logistics.common.ui.widget.TruckLengthSelector;

class CargoLengthListener implements TruckLengthSelector.LengthSelectListener {
    final ViewGoodsActivity activity;

    CargoLengthListener(ViewGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLengthSelected(final float length, String title) {
        // presenter stays null until setEditorCallback is called, so a selection made before then
        // is dropped.
        if (activity.presenter != null) {
            activity.presenter.onTruckLengthChanged(length);
        }
    }
}
