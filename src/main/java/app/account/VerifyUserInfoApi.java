/*
 * Sends a telephone number, user name and identity code for the server to check against the
 * account. verifyUserInfo builds the request and returns an unexecuted Call with a plain
 * ApiResponse; the caller executes or enqueues it.
 */
package app.account;

import app.model2.ApiRequest;
import app.model2.ApiResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class VerifyUserInfoApi {
    public static class VerifyUserInfoRequest implements ApiRequest {
        private String telephone;
        private String userName;
        private String identityCode;

        /**
         * Public constructor, so a caller can also build the request and pass it straight to
         * VerifyUserInfoService.
         */
        public VerifyUserInfoRequest(String telephone, String userName, String identityCode) {
            this.telephone = telephone;
            this.userName = userName;
            this.identityCode = identityCode;
        }

    }

    public interface VerifyUserInfoService {
        @Headers({"Set-Cookie:0","With-Auth:0"})
        @POST("/ymm-reference-app/selfUpdate/verifyUserInfo")
        Call<ApiResponse> requestVerifyUserInfo(@Body VerifyUserInfoRequest request);
    }

    public static Call<ApiResponse> verifyUserInfo(String telephone, String userName, String identityCode) {
        VerifyUserInfoRequest request = new VerifyUserInfoRequest(telephone, userName, identityCode);
        return ServiceManager.getService(VerifyUserInfoService.class).requestVerifyUserInfo(request);
    }

    /**
     * Passes the delegate back as is; callbacks run without any listener or thread change in
     * between.
     */
    public static Callback<ApiResponse> wrapVerifyUserInfoCallback(final Callback<ApiResponse> delegate) {
        return delegate;
    }
}
