/*
 * Handles a tap on the consignor info section. It records an auth-info click, then opens
 * ConsignorIntroActivity for the consignor id from the loaded detail model.
 */
package com.fentadex.logistics.cargo;

import android.view.View;

import com.fentadex.logistics.cargo.consignor.ConsignorIntroActivity;

class ConsignorIntroClickListener implements View.OnClickListener {
    final CargoDetailCallback parent;
    final CargoDetailModel model;

    ConsignorIntroClickListener(CargoDetailCallback parent, CargoDetailModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // Tracking here uses the model's messageId, while the call listener uses the callback's
        // cargoId.
        CargoHelper.trackAuthInfoClick(parent.activity.getSelf(), model.messageId, parent.activity.pageFrom);
        ConsignorIntroActivity.start(parent.activity.getSelf(), model.getConsignorId());
    }
}
