/*
 * Builds an update-check request from the app version, device id, app code and SDK level, adds the
 * caller's policy fields, and posts it through UpdateService. A successful reply is converted from
 * UpdateResponse to UpgradeInfo through a Gson JSON round trip and passed to the callback. On
 * failure the callback is not called, and the base failure handling runs only when Settings exists
 * and debug is on.
 */
package com.lorvonix.lib.update;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.lorvonix.lib.commonbusiness.ymmbase.network.YMMCallBack;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.update.model.UpdateRequest;
import com.lorvonix.lib.update.model.UpdateResponse;
import com.lorvonix.lib.util.AppVersionMgr;
import com.lorvonix.lib.util.UniqueIdUtil;

import upgradeapi.UpgradeInfoCallback;

import upgrademodel.UpdatePolicy;
import upgrademodel.UpgradeInfo;

public class UpdateMgr {

    private UpdateService updateService = null;

    public UpdateMgr() {
        // The service is looked up once per instance and reused for every request.
        this.updateService = ServiceManager.getService(UpdateService.class);
    }

    private UpdateRequest getBaseUpdateRequest(Context context) {
        UpdateRequest updateRequest = new UpdateRequest();
        updateRequest.setAppType("android");
        updateRequest.setAppVersion(AppVersionMgr.getVerCode(context));
        updateRequest.setDeviceCode(UniqueIdUtil.genDeviceUniqueId(context));
        updateRequest.setAppCode(YmmCheckUpgradeApi.getAppCode());
        updateRequest.setOsSdkCode(Build.VERSION.SDK_INT);
        return updateRequest;
    }

    public void requestUpdate(Context context, UpdatePolicy policy, final UpgradeInfoCallback callback) {
        UpdateRequest updateRequest = this.getBaseUpdateRequest(context);
        // Policy fields are sent back as received, so the server can compare them with its current
        // policy.
        updateRequest.setPolicyLastUpdateTime(policy.getPolicyLastUpdateTime());
        updateRequest.setHotFixVersion(policy.getHotFixVersion());

        Call<UpdateResponse> upgradeCall = this.updateService.getUpgradeInfo(updateRequest);
        upgradeCall.enqueue(new YMMCallBack<UpdateResponse>(context) {
            @Override
            protected void onSuccessResponse(UpdateResponse updateResponse) {
                // Serialising to JSON and parsing back copies fields whose JSON names match.
                // Fields with no counterpart in UpgradeInfo are dropped, and the ones that are
                // missing stay at their defaults.
                Gson gson = new Gson();
                String updateResponseStr = gson.toJson(updateResponse);
                UpgradeInfo upgradeInfo = gson.fromJson(updateResponseStr, UpgradeInfo.class);
                callback.onResponse(upgradeInfo);
            }

            @Override
            public void onFailure(Call<UpdateResponse> call, Throwable t) {
                // The error is always printed. The parent's failure handling runs only in debug
                // mode, and the caller's callback gets no call either way.
                t.printStackTrace();
                if (Settings.get() != null) {
                    if (Settings.get().isDebug()) {
                        super.onFailure(call, t);
                    }
                }
            }
        });
    }

}
