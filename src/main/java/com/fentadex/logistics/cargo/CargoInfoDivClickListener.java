/*
 * Handles a tap on CargoInfoDiv. It tracks a distance-calculation click when the div sits in
 * CargoInfoActivity, then asks the div's mileageLoader to update, passing a MileagePluginCallback
 * that opens the mileage page.
 */
package com.fentadex.logistics.cargo;

import android.app.Activity;
import android.view.View;

class CargoInfoDivClickListener implements View.OnClickListener {
    final CargoInfoDiv div;

    CargoInfoDivClickListener(CargoInfoDiv div) {
        this.div = div;
    }

    @Override
    public void onClick(View view) {
        // This cast is guarded, but the later cast to Activity is not, so the div's context must
        // be an Activity.
        if (div.getContext() instanceof CargoInfoActivity) {
            CargoHelper.trackDistanceCal(div.getContext(), div.cargoId, ((CargoInfoActivity) div.getContext()).getPageFrom());
        }
        MileagePluginCallback callback = new MileagePluginCallback(this);
        if (div.mileageLoader != null) {
            div.mileageLoader.updateData((Activity) div.getContext(), callback);
        }
    }
}
