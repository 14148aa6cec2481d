/*
 * Gives static access to the balance endpoint: fetchBalance looks up the UserCenterApi service and
 * returns its getBalance Call with an empty placeholder body, leaving the caller to run it.
 */
package com.fentadex.commonbusiness.usercenter;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.PlaceholderModel;

/**
 * 账户余额API
 */
public class AccountBalanceApi {
    public static Call<AccountBalanceResponse> fetchBalance() {
        return getApi().getBalance(new PlaceholderModel());
    }

    public static UserCenterApi getApi() {
        return ServiceManager.getService(UserCenterApi.class);
    }
}
