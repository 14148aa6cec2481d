/*
 * Click handler that logs an auth-info tap for the model's cargo id, tagged with source
 * "order_detail", then opens the consignor intro page for the model's consignor id.
 */
package com.fentadex.logistics.order;

import android.view.View;

import com.fentadex.logistics.cargo.CargoHelper;
import com.fentadex.logistics.cargo.consignor.ConsignorIntroActivity;

class ConsignorIntroClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final OrderDetailModel model;

    ConsignorIntroClickListener(OrderDetailActivity activity, OrderDetailModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        CargoHelper.trackAuthInfoClick(activity.self(), model.getCargoId(), "order_detail");
        ConsignorIntroActivity.start(activity.self(), model.getConsignorId());
    }
}
