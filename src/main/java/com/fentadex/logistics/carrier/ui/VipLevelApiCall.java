/*
 * Supplies the request half for ApiRequest: each call() builds a fresh getVipLevel call on
 * OldDriverApi with a placeholder body, answered with the VipLevelResponse that VipLevelCallback
 * consumes.
 */
package com.fentadex.logistics.carrier.ui;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.PlaceholderModel;
import util.ApiRequest;

/** PersonalBaseInfoActivity's question for the driver's VIP level and its prompt. */
class VipLevelApiCall implements ApiRequest.Api<OldDriverApi.VipLevelResponse> {
    final PersonalBaseInfoActivity activity;

    VipLevelApiCall(PersonalBaseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Call<OldDriverApi.VipLevelResponse> call() {
        return ServiceManager.getService(OldDriverApi.class).getVipLevel(new PlaceholderModel());
    }
}
