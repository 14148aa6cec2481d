/*
 * Calls companyOrder for owner.orderId in the background, then turns the info into an OrderInfo
 * with Gson and passes it to showOrder.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;

import com.google.gson.Gson;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import model.OrderInfo;

/**
 * Fetches the company order and shows it; a refusal shows the server's message.
 */
class LoadOrderTask extends PostGetTask<OldAppApi.InfoResponse> {
    final ViewCompanyOrderInfoActivity owner;

    LoadOrderTask(ViewCompanyOrderInfoActivity owner, Activity activity, int loadingTip, int failTip,
                  boolean flagShowFailToast, boolean flagShowProgress, boolean flagPlayFinishSound) {
        super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress, flagPlayFinishSound);
        this.owner = owner;
    }

    @Override
    protected OldAppApi.InfoResponse doBackgroundJob() throws Exception {
        // The body may be null; it is returned unchecked.
        return ServiceManager.getService(OldAppApi.class).companyOrder(new OldAppApi.OrderRequest(owner.orderId)).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, OldAppApi.InfoResponse response) throws Exception {
        // A background failure is rethrown before the response is looked at.
        if (e != null) {
            throw e;
        }
        // Success needs both the flag and a non-null info; a refusal, or a success without info,
        // falls through to the toast with the server's error message.
        if (response != null && response.isSuccess() && response.info != null) {
            owner.showOrder(new Gson().fromJson(response.info, OrderInfo.class));
        } else if (response != null) {
            util.ServiceCenterCaller.showToast(response.getErrorMsg(), owner);
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
