/*
 * Forwards a truck-type selection to the nearby screen's presenter by index only; the value string
 * is not read. Nothing happens while no presenter is set.
 */
package com.fentadex.logistics.carrier.ui;

import com.fentadex.logistics.common.ui.widget.TruckTypeSelector;

class NearbyTabSelectListener implements TruckTypeSelector.TypeSelectListener {
    final ViewGoodsNearByActivity activity;

    NearbyTabSelectListener(ViewGoodsNearByActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(int index, String value) {
        if (activity.presenter != null) {
            activity.presenter.onTruckTypeChanged(index);
        }
    }
}
