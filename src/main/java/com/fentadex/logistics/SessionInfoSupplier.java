/*
 * Builds a new map of session details for the web layer on each get call. User ID, type and name
 * come from the stored profile of the current user; the session token and account come from
 * AppPreferences, and the basic authentication string from the security center.
 */
package com.fentadex.logistics;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.web.framework.Supplier;

import category.store.AccountDao;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.UserProfile;

import java.util.HashMap;
import java.util.Map;

class SessionInfoSupplier implements Supplier {

    final LogisticsApplication application;

    SessionInfoSupplier(LogisticsApplication application) {
        this.application = application;
    }

    @Override
    public Object get() {
        return getSessionInfo();
    }

    public Map<String, Object> getSessionInfo() {
        Context context = application.getApplicationContext();
        // Expects a stored profile for the saved user ID, since its fields are read directly.
        UserProfile userProfile =
            AccountDao.getInstance().findById(context, AppPreferences.getUserId());

        Map<String, Object> sessionInfo = new HashMap<String, Object>();
        // String.valueOf turns the numeric ID and type into text map values.
        sessionInfo.put("userId", String.valueOf(userProfile.getUserId()));
        sessionInfo.put("userType", String.valueOf(userProfile.getUserType()));
        sessionInfo.put("userName", userProfile.getUserName());
        sessionInfo.put("session", AppPreferences.getYsession());
        sessionInfo.put("basic", SecurityCenter.getInstance().getBasicAuthentication());
        sessionInfo.put("account", AppPreferences.getAccount());
        sessionInfo.put("telephone", AppPreferences.getAccount());

        return sessionInfo;
    }
}
