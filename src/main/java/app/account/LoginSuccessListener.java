/*
 * Records a successful login. It marks the user as logged in, stores the user type, telephone,
 * token and user id, and saves the profile. It then tells SessionManager, resets push reporting,
 * switches push to the configured type and starts an advertisement fetch. Replies that are not
 * successful are ignored.
 */
package app.account;

import android.content.Context;

import app.model2.DataResponse;
import app.preload.AdvertisementApi;
import category.store.AccountDao;
import category.store.DialogDao;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.PushReportPrefs;
import com.fentadex.logistics.model.UserProfile;
import com.fentadex.logistics.push.PushSwitcher;
import session.SessionManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib_config_center.ConfigManager;
import common.callback.ResultCallback;

final class LoginSuccessListener implements ResultCallback<DataResponse<LoginApi.LoginResponse>> {

    @Override
    public void accept(DataResponse<LoginApi.LoginResponse> response) {
        if (response.isSuccess()) {
            AppPreferences.setLoggedIn(true);

            LoginApi.LoginResponse info = response.getInfo();
            UserProfile userProfile = info.getProfileInfo();
            Context context = ContextUtil.get();
            // Without a profile only the account details are skipped; the session, push and
            // advertisement steps below still run.
            if (userProfile != null) {
                AppPreferences.setUserType(userProfile.getUserType());
                AppPreferences.saveAccount(userProfile.getTelephone(),
                        info.getUserToken(), userProfile.getUserId());

                AccountDao.getInstance().save(context, userProfile);
            }

            SessionManager.onLogin();

            PushReportPrefs.clearReport();
            String pushType = ConfigManager.getInstance().getConfig().getPushType();
            PushSwitcher.INSTANCE.switchPush(context, pushType, 0);
            // AdvertisementRequest reads the user id and city from AppPreferences when it is
            // built, and here it is built after saveAccount has run.
            AdvertisementApi.fetchAdvertisements(DialogDao.getInstance()
                    .getLatestUpdateTime(context));
        }
    }
}
