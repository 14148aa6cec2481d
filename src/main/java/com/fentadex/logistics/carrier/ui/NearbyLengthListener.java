/*
 * Forwards a truck length picked in a TruckLengthSelector to the editor callback of a
 * ViewGoodsNearByActivity; the title is ignored.
 */
package com.fentadex.logistics.carrier.ui;

import com.fentadex.logistics.common.ui.widget.TruckLengthSelector;

class NearbyLengthListener implements TruckLengthSelector.LengthSelectListener {
    final ViewGoodsNearByActivity activity;

    NearbyLengthListener(ViewGoodsNearByActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLengthSelected(final float length, String title) {
        // presenter is null until setEditorCallback runs, and a length chosen before then is
        // dropped.
        if (activity.presenter != null) {
            activity.presenter.onTruckLengthChanged(length);
        }
    }
}
