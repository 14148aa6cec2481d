/*
 * Clears the output view and sends the sample POST with an empty Object body. The call runs
 * asynchronously, and its result goes to a StatusNotifier built from this listener.
 */
package com.fentadex.logistics.common.http.mock;

import android.view.View;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

class RequestClickListener implements View.OnClickListener {
    final EncryptTestActivity activity;
    RequestClickListener(EncryptTestActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.resultView.setText("");
        Call<BaseResponse> call = ServiceManager.getService(EncryptTestActivity.ApiService.class).searchTruckSpace(new Object());
        call.enqueue(new StatusNotifier(this));
    }
}
