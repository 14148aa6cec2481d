/*
 * Sends a telephone number and verification code to the login endpoint and lets callers route the
 * answer through LoginSuccessListener. login builds the request and returns an unexecuted Call.
 * wrapLoginCallback wraps the caller's callback in a BackgroundCallback, so on a successful reply
 * the listener stores the login state on a worker thread before the caller's callback runs on the
 * creating thread's looper, or the main thread.
 */
package app.account;

import app.model2.ApiRequest;
import app.model2.DataResponse;
import app.preload.BackgroundCallback;
import common.callback.ResultCallback;
import com.fentadex.logistics.model.UserProfile;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ConstantsUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class LoginApi {
    public static class LoginRequest implements ConstantsUtil.YMM_CLIENT_TYPE, ApiRequest {
        private String telephone;
        private int version;
        private String code;
        /**
         * from, version and pushToken are fixed for every request; only telephone and code come
         * from the caller.
         */
        private int from = 7;
        private String pushToken = "";

        private LoginRequest(String telephone, String code) {
            this.telephone = telephone;
            this.code = code;
            this.version = 512;
        }
    }

    public static class LoginResponse implements ApiRequest {
        private String userToken;
        private UserProfile profileInfo;

        public String getUserToken() {
            return userToken;
        }

        public UserProfile getProfileInfo() {
            return profileInfo;
        }
    }

    /**
     * One listener instance is shared by every wrapped callback.
     */
    private static ResultCallback<DataResponse<LoginResponse>> loginListener = new LoginSuccessListener();

    public interface LoginService {
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        @POST("/logistics/user/loginVerifySplitNew")
        Call<DataResponse<LoginResponse>> requestLogin(@Body LoginRequest request,
                                                       @Header("user-agent") String userAgent);
    }

    public static Call<DataResponse<LoginResponse>> login(String telephone, String code) {
        // The user-agent header is always sent as an empty string.
        return ServiceManager.getService(LoginService.class).requestLogin(new LoginRequest(telephone, code), "");
    }

    public static Callback<DataResponse<LoginResponse>> wrapLoginCallback(Callback<DataResponse<LoginResponse>> delegate) {
        return new BackgroundCallback<>(delegate, loginListener);
    }
}
