/*
 * Background task for PayActivity that fetches the balance and then, on the main thread, writes it
 * to the activity field, to OrderManager and to the balance text. Other PayActivity code, such as
 * the recharge dialog, reads owner.balance, so it holds the last value that loaded.
 */
package com.fentadex.logistics.carrier.ui;

import android.app.Activity;

import com.fentadex.commonbusiness.usercenter.AccountBalanceResponse;
import com.fentadex.commonbusiness.usercenter.UserCenterApi;
import com.fentadex.logistics.NumberUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.PlaceholderModel;
import order.OrderManager;

/**
 * Loads the account balance for PayActivity (fen), shows it beside the balance option and keeps
 * it in OrderManager. On failure the balance stays 0.
 */
class BalanceLoadTask extends PostGetTask<AccountBalanceResponse> {
    final PayActivity owner;

    BalanceLoadTask(PayActivity owner, Activity activity) {
        super(activity);
        this.owner = owner;
    }

    @Override
    protected AccountBalanceResponse doBackgroundJob() throws Exception {
        return ServiceManager.getService(UserCenterApi.class).getBalance(new PlaceholderModel()).execute().body();
    }

    @Override
    protected void doPostJob(Exception e, AccountBalanceResponse response) throws Exception {
        if (e != null) {
            throw e;
        }
        if (response == null || !response.isSuccess() || response.info == null) {
            return;
        }
        // Kept in fen and shown in yuan: 12345 / 100d gives 123.45 before NumberUtils formats it.
        owner.balance = response.info.accountBalance;
        OrderManager.setBalance(owner.balance);
        owner.accountBalanceText.setText(NumberUtils.formatDouble(owner.balance / 100d));
    }

    /**
     * Does nothing, so a failed load changes no field.
     */
    @Override
    protected void dealUnhandledException(Exception e) {
    }
}
