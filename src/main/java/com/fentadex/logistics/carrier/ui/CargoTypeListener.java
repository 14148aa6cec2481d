/*
 * Forwards a truck type picked in a TruckTypeSelector to the editor callback of a
 * ViewGoodsActivity; the title is unused.
 */
package com.fentadex.logistics.carrier.ui;

import com.fentadex.logistics.common.ui.widget.TruckTypeSelector;

class CargoTypeListener implements TruckTypeSelector.TypeSelectListener {
    final ViewGoodsActivity activity;

    CargoTypeListener(ViewGoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(int type, String title) {
        // A selection made while presenter is still null is dropped.
        if (activity.presenter != null) {
            activity.presenter.onTruckTypeChanged(type);
        }
    }
}
