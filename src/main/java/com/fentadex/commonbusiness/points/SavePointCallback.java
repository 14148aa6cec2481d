/*
 * Callback for the daily check-in save call that ignores both success and failure, so the check-in
 * is fire-and-forget.
 */
package com.fentadex.commonbusiness.points;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

import api.model.InfoResponse;

class SavePointCallback implements Callback<InfoResponse<SavePointResponse>> {
    final DailyCheckInTask task;

    SavePointCallback(DailyCheckInTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Call<InfoResponse<SavePointResponse>> call, Response<InfoResponse<SavePointResponse>> response) {
        //do nothing
    }

    @Override
    public void onFailure(Call<InfoResponse<SavePointResponse>> call, Throwable error) {
        //do nothing
    }
}
