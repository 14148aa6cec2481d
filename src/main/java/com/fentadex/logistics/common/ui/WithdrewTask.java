/*
 * Withdrawal request for AccountBalanceActivity. doBackgroundJob sends the withdraw call with a
 * new PlaceholderModel, and every outcome ends in one of the owner's two result views.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.PlaceholderModel;

/**
 * Asks for the whole balance to be paid out to the bank or Alipay account on file; the result
 * screen says whether it went through.
 */
class WithdrewTask extends PostGetTask<BaseResponse> {
    final AccountBalanceActivity owner;

    WithdrewTask(AccountBalanceActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected BaseResponse doBackgroundJob() throws Exception {
        return ServiceManager.getService(OldAppApi.class).withdraw(new PlaceholderModel()).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, BaseResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        // Unlike the other submit tasks, a null reply and a refusal both count as failure here,
        // and the server's message is never shown.
        if (response != null && response.isSuccess()) {
            owner.showWithdrewSuccess();
        } else {
            owner.showWithdrewFailed();
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        // An unhandled failure leads to the same failed view as a refused reply.
        owner.showWithdrewFailed();
    }
}
