/*
 * Reads RegisterFourActivity's inputs into a TruckInfoRequest when built, posts it through
 * OldDriverApi in the background, and on success copies the same fields into the stored
 * UserProfile. One request feeds both the server and the local save, so the two hold the same
 * values. The post step then goes to the main screen or shows the server's reason, and a failure
 * shows a fixed retry message.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;

import com.fentadex.logistics.NumberUtils;
import com.fentadex.logistics.model.UserProfile;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import category.store.AccountDao;
import model.AppConfig;
import util.ServiceCenterCaller;

/**
 * Saves RegisterFourActivity's truck (plate, load, length, year, type, routine lines, city) on the
 * server and in the stored profile, then goes on to the main screen; a refusal shows the reason.
 */
class RegisterTruckTask extends PostGetTask<BaseResponse> {
    final RegisterFourActivity owner;
    private final OldDriverApi.TruckInfoRequest request = new OldDriverApi.TruckInfoRequest();

    RegisterTruckTask(RegisterFourActivity owner, Activity activity, int loadingTip, int failTip,
                                            boolean showFailToast, boolean showProgress, boolean playFinishSound,
                                            String truckNumber) {
        super(activity, loadingTip, failTip, showFailToast, showProgress, playFinishSound);
        this.owner = owner;
        // Inputs are read here, when the task is made, not in doBackgroundJob, so the views are
        // touched only on the creating thread.
        request.truckNumber = truckNumber;
        request.truckLoad = NumberUtils.parseDouble(owner.weightInput.getText().toString());
        request.truckLength = NumberUtils.parseDouble(owner.lengthInput.getText().toString());
        request.truckBirth = NumberUtils.parseInt(owner.birthInput.getText().toString());
        request.truckType = owner.truckTypeIndex;
        request.commonLines = owner.routineLinesFragment.getLinesText();
        request.location = owner.cityId;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        BaseResponse response = ServiceManager.getService(OldDriverApi.class).updateTruckInfo(request).execute().body();
        // The local profile changes only after the server accepts, so a refused save leaves stored
        // data untouched.
        if (response != null && response.isSuccess()) {
            UserProfile profile = AccountDao.getInstance().findById(owner, AppConfig.getUserId());
            // If no profile is stored for the user id, nothing is saved locally, but the server's
            // answer is still returned as a success.
            if (profile != null) {
                profile.setTruckNumber(request.truckNumber);
                profile.setTruckLoad(request.truckLoad);
                profile.setTruckLength(request.truckLength);
                profile.setTruckBirth(request.truckBirth);
                profile.setTruckType(request.truckType);
                profile.setTruckCommonLines(request.commonLines);
                profile.setLocation(request.location);
                AccountDao.getInstance().save(owner, profile);
            }
        }
        return response;
    }

    @Override
    protected void doPostJob(Exception e, BaseResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        if (response != null && response.isSuccess()) {
            owner.backToMain();
        } else {
            // A null body with no exception counts as failure and shows a fixed save-failed text.
            ServiceCenterCaller.showMessage(response == null ? "保存失败" : response.getErrorMsg(), owner);
        }
    }

    /**
     * Shows a fixed retry message on owner.
     */
    @Override
    protected void dealUnhandledException(Exception e) {
        ServiceCenterCaller.showMessage("保存失败，请检查网络后重试", owner);
    }
}
