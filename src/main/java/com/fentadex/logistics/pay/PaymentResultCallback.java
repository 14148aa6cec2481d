/*
 * Receives the outcome of payment status polling in the cargo pay flow. A result of type 1
 * replaces the current screen with PaySuccessActivity, carrying the ids that the cargo pay
 * callbacks stored on the presenter. A result of type -1 opens the failure screen with the
 * response's messages. A missing result or a polling failure shows the presenter's query-delay
 * dialog. Nothing happens once the activity is finishing.
 */
package com.fentadex.logistics.pay;

import android.app.Activity;
import android.content.Intent;

import com.fentadex.logistics.pay.http.OrderStatusResponse;

import poll.StatusPoller;

class PaymentResultCallback implements StatusPoller.Callback<OrderStatusResponse> {
    private final CargoPayPresenter presenter;
    private final Activity activity;

    PaymentResultCallback(CargoPayPresenter presenter,
                          Activity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public void onResult(OrderStatusResponse response) {
        // Skipped when the activity is already finishing, so a late poll result opens no screens
        // or dialogs over a closing activity.
        if (activity.isFinishing()) {
            return;
        }
        presenter.view.hideProgress();

        if (response != null) {
            // Any type other than -1 or 1 only hides the progress.
            if (response.type == -1) {
                PayEarnestFailActivity.start(activity,
                        response.statusMsg,
                        response.displayMsg);
            } else if (response.type == 1) {
                // The current screen is finished before the success screen starts, so it is not
                // left beneath it.
                activity.finish();
                Intent intent = new Intent(activity, PaySuccessActivity.class);
                // id is the cargo id and orderId is the order id stored by the cargo pay
                // callbacks; when only CargoPayCallback ran, orderId is whatever payOrderId
                // already held.
                intent.putExtra("id", presenter.pendingOrderId);
                intent.putExtra("orderId", presenter.payOrderId);
                //发送shipperTel给PaySuccessActivity
                if (presenter.cargoInfo != null) {
                    intent.putExtra("shipperTel", presenter.cargoInfo.getShipperTel());
                }
                activity.startActivity(intent);
            }
        } else {
            presenter.showQueryDelayDialog(activity);
        }

    }

    @Override
    public void onFailed() {
        if (activity.isFinishing()) {
            return;
        }
        presenter.view.hideProgress();
        presenter.showQueryDelayDialog(activity);
    }
}
