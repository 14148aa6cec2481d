/*
 * Fetches the driver's profile from the server and stores it locally through AccountDao.
 */
package app.account;

import android.support.annotation.NonNull;

import com.fentadex.logistics.LogisticsApplication;
import api.model.InfoResponse;
import api.model.PlaceholderModel;
import category.store.AccountDao;
import com.fentadex.logistics.model.UserProfile;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class DriverProfileApi {

    public interface DriverProfileService {

        @POST("/logistics/user/getDriverProfile")
        Call<InfoResponse<UserProfile>> getDriverProfile(@Body PlaceholderModel request);
    }

    @NonNull
    public static DriverProfileService getAccountService() {
        return ServiceManager.getService(DriverProfileService.class);
    }

    /**
     * Runs the call synchronously with execute(), so it blocks the calling thread and must be kept
     * off the Android main thread; network errors propagate to the caller as exceptions.
     */
    public static boolean refreshDriverProfile() throws Exception {
        InfoResponse<UserProfile> response = getAccountService()
                .getDriverProfile(new PlaceholderModel()).execute().body();

        // Saves and returns true only when a body arrived, its result code is 1 and it carries a
        // profile; result 0 or a null info returns false and leaves stored data untouched.
        if (response != null && response.getResult() == 1 && response.info != null) {
            AccountDao.getInstance().save(LogisticsApplication.getInstance(), response.info);
            return true;
        }

        return false;
    }
}
