/*
 * Posts OldPayApi.submitConveyFee with PaySuccessActivity's recordId and the entered yuan amount,
 * then closes the screen or shows why it could not.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import util.ServiceCenterCaller;

/** Sends the freight entered on PaySuccessActivity for its goods; once taken the screen closes. */
class SubmitFeeTask extends PostGetTask<BaseResponse> {
    final PaySuccessActivity owner;
    private final int amount;

    SubmitFeeTask(PaySuccessActivity owner, Activity activity, int amount) {
        super(activity);
        this.owner = owner;
        this.amount = amount;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        // recordId is read from the owner when the job runs and goes out as the request's id.
        return ServiceManager.getService(OldPayApi.class)
                .submitConveyFee(new OldPayApi.ConveyFeeRequest(owner.recordId, amount)).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, BaseResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        // Only a successful answer finishes the screen; a refusal or a null body shows a message
        // and leaves it open to retry.
        if (response != null && response.isSuccess()) {
            owner.finish();
        } else {
            ServiceCenterCaller.showMessage(response == null ? "提交失败" : response.getErrorMsg(), owner);
        }
    }

    /**
     * Shows a fixed retry message and leaves PaySuccessActivity open.
     */
    @Override
    protected void dealUnhandledException(Exception e) {
        ServiceCenterCaller.showMessage("提交失败，请检查网络后重试", owner);
    }
}
