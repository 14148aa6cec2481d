/*
 * Click handler attached by MileageView only while its map link shows. It reports the distance tap
 * when the view sits in a CargoInfoActivity, then asks the view's loader to open the map plugin
 * with the stored cities, distance and pid.
 */
package com.fentadex.logistics.cargo.mileage;

import android.view.View;

import com.fentadex.logistics.cargo.CargoHelper;
import com.fentadex.logistics.cargo.CargoInfoActivity;

class MileageViewClickListener implements View.OnClickListener {
    final MileageView view;

    MileageViewClickListener(MileageView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Tracking needs the page source, which only CargoInfoActivity provides, so other hosts
        // skip it.
        if (view.getContext() instanceof CargoInfoActivity) {
            CargoHelper.trackDistanceCal(view.getContext(), view.pid,
                    ((CargoInfoActivity) view.getContext()).getPageFrom());
        }
        if (view.mileageLoader != null) {
            view.mileageLoader.openMapPlugin(view.startCity, view.endCity, view.distance, view.pid);
        }
    }
}
