/*
 * Handles the reply to a pay-info request for an existing order. Unlike CargoPayCallback it opens
 * no new screen. Instead it records both the cargo id and the order id on the shared
 * CargoPayPresenter and asks the presenter's view to show the pay info in place. Progress is
 * hidden on a response and on a failure.
 */
package com.fentadex.logistics.pay;

import android.content.Context;

import com.fentadex.commonbusiness.pay.IBriefCargoInfo;
import com.fentadex.logistics.pay.http.PayInfoV5;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;

import api.model.InfoResponse;

class CargoPayOrderCallback extends YMMCallBack {
    private final CargoPayPresenter presenter;
    private final IBriefCargoInfo cargoInfo;
    private final long orderId;

    CargoPayOrderCallback(CargoPayPresenter presenter,
                          Context context,
                          IBriefCargoInfo cargoInfo,
                          long orderId) {
        super(context);
        this.presenter = presenter;
        this.cargoInfo = cargoInfo;
        this.orderId = orderId;
    }

    @Override
    protected void onSuccessResponse(Object res) {
        InfoResponse<PayInfoV5> resp = (InfoResponse<PayInfoV5>) res;
        handlePayInfo(resp);
    }

    @Override
    public void onResponse(Call call, Response res) {
        presenter.view.hideProgress();
        super.onResponse(call, res);
    }

    protected void handlePayInfo(InfoResponse<PayInfoV5> resp) {
        // PaymentResultCallback reads both fields as the "id" and "orderId" extras of the success
        // screen, so setting them here is what gives that screen its ids.
        presenter.pendingOrderId = cargoInfo.getCargoId();
        presenter.payOrderId = orderId;
        presenter.view.showPayInfo(resp.info, cargoInfo.getCargoId(),
                orderId, cargoInfo);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        presenter.view.hideProgress();
        super.onFailure(call, t);
    }
}
