/*
 * Refreshes the driver profile on the IntentService worker thread and broadcasts the stored
 * result. requestProfileUpdate starts the service from the application instance. onHandleIntent
 * calls the profile refresh; on success it reads the current user's profile from the local store
 * and posts it as a plain event and as a sticky event for UserCenterFragment. Any exception is
 * printed and swallowed.
 */
package com.fentadex.logistics.usercenter;

import android.app.IntentService;
import android.content.Intent;

import app.account.DriverProfileApi;
import category.store.AccountDao;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.UserProfile;

public class UpdateProfileService extends IntentService{

    public UpdateProfileService() {
        super(UpdateProfileService.class.getSimpleName());
    }

    public static void requestProfileUpdate() {
        Intent intent = new Intent(LogisticsApplication.getInstance(), UpdateProfileService.class);
        LogisticsApplication.getInstance().startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            //更新用户Profile
            boolean isSuc = DriverProfileApi.refreshDriverProfile();
            if (isSuc) {
                UserProfile userProfile = AccountDao.getInstance().findById(this, AppPreferences.getUserId());
                // Nothing is posted when the store has no profile for the saved user id.
                if (userProfile != null) {
                    EventBus.getInstance().post(userProfile);
                    EventBus.getInstance().postSticky(UserCenterFragment.class, userProfile);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
