/*
 * Handles the account-balance API result and broadcasts the formatted balance as a BalanceEvent on
 * the shared EventBus.
 */
package com.fentadex.logistics.usercenter;

import android.content.Context;

import com.fentadex.commonbusiness.usercenter.AccountBalanceResponse;
import com.fentadex.commonbusiness.usercenter.accountlist.BalanceEvent;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;
import network.ApiCallBack;

class AccountBalanceCallback extends ApiCallBack<AccountBalanceResponse> {
    final UserAccountActivity activity;

    AccountBalanceCallback(UserAccountActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccessResponse(AccountBalanceResponse resp) {
        handleBalance(resp);
    }

    protected void handleBalance(AccountBalanceResponse resp) {
        // Base handling runs first. When resp.info is null, no event is posted. accountBalance is
        // divided by 100D, so 12345 is passed as 123.45 to MoneyUtils.getFormatString, and the
        // empty-string prefix makes the result a String.
        super.onSuccessResponse(resp);
        if (resp.info != null) {
            EventBus.getInstance().post(new BalanceEvent("" + MoneyUtils.getFormatString(resp.info.accountBalance / 100D)));
        }
    }
}
