/*
 * Save task for PersonalBaseInfoActivity's truck form. The constructor copies the form fields into
 * a TruckInfoRequest on the calling thread. doBackgroundJob posts it and, on success, refreshes
 * the driver profile before returning. doPostJob then shows an error dialog, returns to the main
 * screen, or finishes with RESULT_OK. Because the values are copied at construction, edits made
 * while the request runs are not sent.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;

import com.fentadex.logistics.NumberUtils;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import app.account.DriverProfileApi;
import util.ServiceCenterCaller;

/**
 * Saves PersonalBaseInfoActivity's truck (plate, load, length, year, type, routine lines, city) on
 * the server and refreshes the stored profile; at registration or from the main screen it goes on
 * to the main screen, else the page closes with RESULT_OK. A refusal shows the reason.
 */
class ModifyTruckTask extends PostGetTask<BaseResponse> {
    final PersonalBaseInfoActivity owner;
    /**
     * Filled once in the constructor and only read afterwards.
     */
    private final OldDriverApi.TruckInfoRequest request = new OldDriverApi.TruckInfoRequest();

    ModifyTruckTask(PersonalBaseInfoActivity owner, Activity activity, int loadingTip, int failTip,
                    boolean showFailToast, boolean showProgress, boolean playFinishSound, String truckNumber) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, playFinishSound);
        this.owner = owner;
        request.truckNumber = truckNumber;
        request.truckLoad = NumberUtils.parseDouble(owner.weightEdit.getText().toString());
        request.truckLength = NumberUtils.parseDouble(owner.truckLengthEdit.getText().toString());
        request.truckBirth = NumberUtils.parseInt(owner.truckBirthEdit.getText().toString());
        request.truckType = owner.truckTypeIndex;
        request.commonLines = owner.routineLinesFragment.getLinesText();
        request.location = owner.cityId;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        BaseResponse response = ServiceManager.getService(OldDriverApi.class).updateTruckInfo(request).execute().body();
        if (response != null && response.isSuccess()) {
            // Runs on the background thread after a successful save, before doPostJob is reached.
            DriverProfileApi.refreshDriverProfile();
        }
        return response;
    }

    @Override
    protected void doPostJob(Exception e, BaseResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        if (response == null || !response.isSuccess()) {
            ServiceCenterCaller.showMessage(response == null ? "保存失败" : response.getErrorMsg(), owner);
        } else if (owner.fromRegister || owner.fromMain) {
            owner.returnToMain();
        } else {
            owner.setResult(Activity.RESULT_OK);
            owner.finish();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        ServiceCenterCaller.showMessage("保存失败，请检查网络后重试", owner);
    }
}
