/*
 * Fetches the driver's authentication result in the background. When the response is usable, it
 * stores the result in AuthStateManager and posts it as a sticky event for the user center and
 * auth-failure fragments. DriverAuthHelper starts it through start(), which launches the service
 * from the application instance.
 */
package com.fentadex.logistics.auth;

import android.app.IntentService;
import android.content.Intent;

import com.fentadex.commonbusiness.auth.AuthInfo;
import com.fentadex.commonbusiness.auth.AuthStateManager;
import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.common.utils.event.EventBus;
import com.fentadex.logistics.usercenter.DriverAuthFailFragment;
import com.fentadex.logistics.usercenter.UserCenterFragment;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.PlaceholderModel;

public class GetAuthResultService extends IntentService {

    public static void start() {
        // Any failure to start the service is printed and swallowed, so callers never see an
        // exception.
        try {
            Intent intent = new Intent(LogisticsApplication.getInstance(), GetAuthResultService.class);
            LogisticsApplication.getInstance().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public GetAuthResultService() {
        super(GetAuthResultService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // onHandleIntent runs on the IntentService worker thread, so the call can be executed
        // synchronously here.
        Call<AuthInfo> call = ServiceManager.getService(DriverAuthService.class)
                .getDriverAuthenticateResult(new PlaceholderModel());
        // Network and parsing errors are printed and dropped, leaving the stored state unchanged.
        try {
            AuthInfo authInfo = call.execute().body();
            // Only a response with result 1 and a non-zero audit status replaces the stored info;
            // otherwise the previous state is kept.
            if (authInfo != null && authInfo.getResult() == 1 && authInfo.getAuditStatus() != 0) {
                AuthStateManager.getInstance().save(authInfo);
                EventBus.getInstance().postStickyFor(authInfo, UserCenterFragment.class, DriverAuthFailFragment.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
