/*
 * Fetches per-user settings for the stored account and copies them into AppPreferences.
 * fetchUserConfig sends the account from AppPreferences.getAccount and enqueues
 * UserConfigCallback, which on success calls UserConfig.updateConfig with the returned settings.
 */
package app.account;

import android.support.annotation.NonNull;

import app.model2.ApiRequest;
import app.model2.DataResponse;
import com.fentadex.logistics.model.AppPreferences;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class UserConfigApi {
    public static class UserConfigRequest implements ApiRequest {
        private String telephone;

        public UserConfigRequest(String telephone) {
            this.telephone = telephone;
        }
    }

    public interface UserConfigService {
        @POST("/logistics/user/getUserConfig")
        Call<DataResponse<UserConfig>> requestUserConfig(@Body UserConfigRequest request);
    }

    public static class UserConfig implements ApiRequest {
        private int smsLocate = 0;
        private String smsLocateReplyNumber = "";
        /**
         * Integer.MIN_VALUE stays when the reply has no pushSubscribe; it is not 1, so
         * updateConfig then turns receive-goods notifications off.
         */
        private int pushSubscribe = Integer.MIN_VALUE;
        private double platFormPayPopupProbability;

        public int getSmsLocate() {
            return smsLocate;
        }

        public String getSmsLocateReplyNumber() {
            return smsLocateReplyNumber;
        }

        public int getPushSubscribe() {
            return pushSubscribe;
        }

        public double getPlatFormPayPopupProbability() {
            return platFormPayPopupProbability;
        }

        /**
         * A null config changes nothing; otherwise all four preferences are overwritten. For
         * example, pushSubscribe 1 enables receive-goods notifications, while 0 disables them.
         */
        public static void updateConfig(UserConfig config) {
            if (config != null) {
                AppPreferences.setSmsLStatus(config.getSmsLocate());
                AppPreferences.setCallDialogShowFrequency(config.getPlatFormPayPopupProbability());
                AppPreferences.setSmsLReplyNumber(config.getSmsLocateReplyNumber());
                AppPreferences.setReceiveGoodsNotify(config.getPushSubscribe() == 1);
            }
        }
    }

    @NonNull
    public static UserConfigService getConfigService() {
        return ServiceManager.getService(UserConfigService.class);
    }

    public static void fetchUserConfig() {
        // Asynchronous: returns at once, and the settings are applied later in UserConfigCallback;
        // failures are dropped there.
        getConfigService().requestUserConfig(new UserConfigRequest(AppPreferences.getAccount()))
                .enqueue(new UserConfigCallback());
    }
}
