/*
 * Answers the upload library's account queries. Login state and user ID come from AppPreferences,
 * the phone number from the stored profile of that user, and the server address from ServerUrls.
 */
package com.fentadex.logistics;

import android.content.Context;

import com.lorvonix.lib.lbsupload.AccountInfoProxy;

import app.util4.ServerUrls;
import category.store.AccountDao;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.UserProfile;

class AccountInfoProvider implements AccountInfoProxy {

    final LogisticsApplication application;

    AccountInfoProvider(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public boolean isLogin() {
        return AppPreferences.isLoggedIn();
    }

    @Override
    public String getUserId() {
        // Appending an empty string turns the stored user ID into its text form.
        return AppPreferences.getUserId() + "";
    }

    @Override
    public String getTelephone() {
        Context context = application.getApplicationContext();
        // Looks up the profile saved for the current user ID; when none is found the method
        // returns an empty string rather than null.
        UserProfile userProfile =
            AccountDao.getInstance().findById(context, AppPreferences.getUserId());
        return userProfile != null ? userProfile.getTelephone() : "";
    }

    @Override
    public String getServer() {
        return ServerUrls.getRestBaseUrl();
    }

}
