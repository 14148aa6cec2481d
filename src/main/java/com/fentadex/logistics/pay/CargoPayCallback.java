/*
 * Handles the reply to a cargo pay-info request. On success it casts the body to
 * InfoResponse<PayInfoV5>, records the cargo id on the shared CargoPayPresenter and opens
 * PayEarnestActivity for that cargo. The presenter view's progress is hidden on both the response
 * path and the failure path before the base YMMCallBack does its own handling.
 */
package com.fentadex.logistics.pay;

import android.app.Activity;
import android.content.Context;

import com.fentadex.commonbusiness.pay.IBriefCargoInfo;
import com.fentadex.logistics.pay.http.PayInfoV5;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Response;

import api.model.InfoResponse;

class CargoPayCallback extends YMMCallBack {
    private final CargoPayPresenter presenter;
    private final IBriefCargoInfo cargoInfo;
    private final Activity activity;

    CargoPayCallback(CargoPayPresenter presenter,
                     Context context,
                     IBriefCargoInfo cargoInfo,
                     Activity activity) {
        super(context);
        this.presenter = presenter;
        this.cargoInfo = cargoInfo;
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(Object res) {
        InfoResponse<PayInfoV5> resp = (InfoResponse<PayInfoV5>) res;
        handlePayInfo(resp);
    }

    @Override
    public void onResponse(Call call, Response res) {
        // Progress is hidden before the call is delegated, so it goes away whether the base class
        // treats the reply as a success or an error.
        presenter.view.hideProgress();
        super.onResponse(call, res);
    }


    protected void handlePayInfo(InfoResponse<PayInfoV5> resp) {
        // The cargo id is stored in pendingOrderId, which PaymentResultCallback later sends as the
        // "id" extra of the success screen.
        presenter.pendingOrderId = cargoInfo.getCargoId();
        PayEarnestActivity.startEarnestForCargo(activity,
                resp.info, 0, cargoInfo.getCargoId(), cargoInfo);
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        presenter.view.hideProgress();
        super.onFailure(call, t);
    }
}
