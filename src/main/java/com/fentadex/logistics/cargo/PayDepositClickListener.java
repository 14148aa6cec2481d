/*
 * The model is fixed when the listener is created, and every click pays for that same model,
 * whichever is shown later.
 */
package com.fentadex.logistics.cargo;

import android.view.View;

/**
 * Tracks the click, then starts the deposit payment for this model.
 */
class PayDepositClickListener implements View.OnClickListener {
    final CargoDetailCallback parent;
    final CargoDetailModel model;

    PayDepositClickListener(CargoDetailCallback parent, CargoDetailModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        //事件
        CargoHelper.trackPayDeposit(parent.activity.getSelf(), parent.cargoId, parent.activity.pageFrom);
        parent.activity.payPresenter.startPay(parent.activity.getSelf(), model);
    }
}
