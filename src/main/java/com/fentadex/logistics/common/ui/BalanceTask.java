/*
 * Fetches the account balance through UserCenterApi.getBalance off the main thread and writes it
 * into AccountBalanceActivity. On a successful answer with info, doPostJob copies balance, card
 * number, account name and alipay account into the owner's fields, then sets the balance text and
 * the note's visibility from them.
 */
package com.fentadex.logistics.common.ui;

import android.app.Activity;
import android.view.View;

import com.fentadex.commonbusiness.usercenter.AccountBalanceResponse;
import com.fentadex.commonbusiness.usercenter.UserCenterApi;
import com.fentadex.logistics.NumberUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.PostGetTask;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.PlaceholderModel;

/**
 * Reloads the balance (hundredths, as the "balance" extra) and the withdrawal accounts on file.
 * A zero balance shows the no-money note.
 */
class BalanceTask extends PostGetTask<AccountBalanceResponse> {
    final AccountBalanceActivity owner;

    BalanceTask(AccountBalanceActivity owner, Activity activity) {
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
        // A null, failed or info-less answer returns before any field is touched.
        if (response == null || !response.isSuccess() || response.info == null) {
            return;
        }
        AccountBalanceResponse.AccountInfo info = response.info;
        owner.balance = info.accountBalance;
        owner.cardNo = info.cardNumber;
        owner.realName = info.accountName;
        owner.alipayAccount = info.alipayAccount;
        // Example: a balance of 12345 becomes 123.45 before NumberUtils.formatDouble; the leading
        // empty string turns the result into text.
        owner.balanceText.setText("" + NumberUtils.formatDouble(owner.balance / 100d));
        // A zero or negative balance shows the note; only a positive one hides it.
        owner.noMoneyAlert.setVisibility(owner.balance > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void dealUnhandledException(Exception e) {
        // The balance passed in by the caller stays on screen.
    }
}
