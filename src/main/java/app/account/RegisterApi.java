/*
 * Registers a phone number with its verification code and, on success, sets up the local signed-in
 * state. createRegisterCall builds the POST call through RegisterService, and wrapRegisterCallback
 * pairs a caller's callback with a RegisterCallback for the same phone. RegisterCallback does the
 * local setup. It writes the returned id and token, user type 1, and the SMS and push settings to
 * AppPreferences, saves a UserProfile through AccountDao, switches push and requests
 * advertisements. Nothing is written when the response is not successful.
 */
package app.account;

import android.content.Context;

import app.model2.ApiRequest;
import app.model2.ApiResponse;
import app.preload.AdvertisementApi;
import app.preload.BackgroundCallback;
import category.store.AccountDao;
import category.store.DialogDao;
import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.PushReportPrefs;
import com.fentadex.logistics.model.UserProfile;
import com.fentadex.logistics.push.PushSwitcher;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ConstantsUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib_config_center.ConfigManager;
import common.callback.ResultCallback;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import session.SessionManager;

public class RegisterApi {
    /**
     * RegisterRequest's constructor is private, so requests are built only inside RegisterApi, and
     * this is the one place that does so.
     */
    public static Call<RegisterResponse> createRegisterCall(String telephone, String verifyCode) {
        return ServiceManager.getService(RegisterService.class).registerVerify(new RegisterRequest(telephone, verifyCode));
    }

    /**
     * The phone given here should match the one passed to createRegisterCall, because
     * RegisterCallback saves it as the account's telephone next to the returned id and token.
     */
    public static Callback<RegisterResponse> wrapRegisterCallback(String telephone, Callback<RegisterResponse> baseCallback) {
        return new BackgroundCallback<>(baseCallback, new RegisterCallback(telephone));
    }


    private static class RegisterCallback implements ResultCallback<RegisterResponse> {
        private String phone;
        /**
         * Fixed at 1 in the constructor; the same value goes out in RegisterRequest.userType and
         * is stored in AppPreferences and the UserProfile.
         */
        private int userType;

        public RegisterCallback(String phone) {
            this.phone = phone;
            this.userType = 1;
        }

        @Override
        public void accept(RegisterResponse response) {
            // A response that is not successful leaves every preference, the session and the
            // stored profile untouched.
            if (response.isSuccess()) {
                Context context = ContextUtil.get();
                AppPreferences.setUserId(response.getId());
                AppPreferences.saveAccount(phone, response.getToken(), response.getId());
                AppPreferences.setLoggedIn(true);
                AppPreferences.setUserType(userType);

                UserProfile userProfile = new UserProfile();
                userProfile.setUserId(response.getId());
                userProfile.setUserType(userType);
                userProfile.setTelephone(phone);

                SessionManager.onLogin();
                AccountDao.getInstance().save(context, userProfile);
                int smsLocate = response.getSmsLocate();
                AppPreferences.setSmsLStatus(smsLocate);
                AppPreferences.setSmsLReplyNumber(response.getSmsLocateReplyNumber());
                // pushSubscribe starts at Integer.MIN_VALUE, so a response that does not set it
                // turns goods notifications off; only the value 1 turns them on.
                AppPreferences.setReceiveGoodsNotify(response.getPushSubscribe() == 1);
                PushReportPrefs.clearReport();
                final String pushType = ConfigManager.getInstance().getConfig().getPushType();
                PushSwitcher.INSTANCE.switchPush(context, pushType, 0);
                // This call sits after the account, SMS and push writes above and before
                // setRegistered and setAvailableMyOrderUpdateTime; keep that order when adding
                // writes here.
                AppPreferences.clearUserData();
                AppPreferences.setRegistered(context, true);
                AppPreferences.setAvailableMyOrderUpdateTime(0L);

                // Passes the latest update time that DialogDao reports for this context.
                AdvertisementApi.fetchAdvertisements(DialogDao.getInstance().getLatestUpdateTime(context));
            }
        }
    }


    public interface RegisterService {
        @Headers({
                "Set-Cookie:0",
                "With-Auth:0"
        })
        @POST("/logistics/user/registerverify")
        Call<RegisterResponse> registerVerify(@Body RegisterRequest registerRequest);
    }


    /**
     * from, version, userType and token are fixed in the constructor, so only telephone and
     * verifyCode differ between requests.
     */
    public static class RegisterRequest implements ConstantsUtil.USER_TYPE, ConstantsUtil.YMM_CLIENT_TYPE, ApiRequest {
        private int userType;
        private String telephone;
        private String verifyCode;
        private int from;
        private int version;
        private String token;

        private RegisterRequest(String telephone, String verifyCode) {
            this.from = 7;
            this.token = "";
            this.telephone = telephone;
            this.verifyCode = verifyCode;
            this.version = 512;
            this.userType = 1;
        }
    }

    /**
     * The field initializers give the values read when a response does not set them; the
     * deprecated fields have no getters and are not read in this class.
     */
    public static class RegisterResponse extends ApiResponse {
        private long id;
        private String token;
        private int smsLocate = 0;
        private String smsLocateReplyNumber = "";
        private int pushSubscribe = Integer.MIN_VALUE;
        @Deprecated
        private int isAuthenticate;
        @Deprecated
        private int openCompanyCargo;
        @Deprecated
        private int heartBeat;

        public RegisterResponse() {
        }

        public long getId() {
            return this.id;
        }

        public String getToken() {
            return this.token;
        }

        public int getSmsLocate() {
            return this.smsLocate;
        }

        public String getSmsLocateReplyNumber() {
            return this.smsLocateReplyNumber;
        }

        public int getPushSubscribe() {
            return this.pushSubscribe;
        }
    }

}
