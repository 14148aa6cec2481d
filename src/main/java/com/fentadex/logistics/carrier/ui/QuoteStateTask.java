/*
 * Runs QuoteApi.quoteState for one msgId in the background and passes a successful QuoteInfo to
 * CompanyGoodsInfoActivity.refreshStatus.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import data.QuoteInfo;

/**
 * Loads the driver's quote on one goods message and shows its state on the detail screen.
 */
class QuoteStateTask extends PostGetTask<QuoteInfo> {
    final CompanyGoodsInfoActivity owner;
    private final long msgId;

    QuoteStateTask(CompanyGoodsInfoActivity owner, Activity activity, long msgId) {
        super(activity);
        this.owner = owner;
        this.msgId = msgId;
    }

    @Override
    protected QuoteInfo doBackgroundJob() throws Exception {
        // execute() is the blocking call, made in doBackgroundJob; body() may be null.
        return ServiceManager.getService(QuoteApi.class).quoteState(new QuoteApi.GoodsRequest(msgId)).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, QuoteInfo info) throws Exception {
        // A network failure is rethrown to PostGetTask; dealUnhandledException does nothing here.
        if (e != null) {
            throw e;
        }
        // A null body or a refused answer leaves the shown state unchanged.
        if (info != null && info.isSuccess()) {
            owner.refreshStatus(info);
        }
    }

    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
