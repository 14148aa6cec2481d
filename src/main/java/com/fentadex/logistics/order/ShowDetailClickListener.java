/*
 * Click handler that, only after the driver auth check passes, starts payment through the
 * activity's cargoPayPresenter with the model and its orderId.
 */
package com.fentadex.logistics.order;

import android.view.View;

import com.fentadex.logistics.auth.DriverAuthHelper;

class ShowDetailClickListener implements View.OnClickListener {
    final OrderDetailActivity activity;
    final OrderDetailModel model;

    ShowDetailClickListener(OrderDetailActivity activity, OrderDetailModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (DriverAuthHelper.checkDriverAuth(activity.self(), true)) {
            activity.cargoPayPresenter.startPayWithId(activity.self(), model, model.orderId);
        }
    }
}
