/*
 * Asks the server to confirm that a verification code matches the account's current telephone
 * number. verifyOldTelephone builds the request and returns an unexecuted Call carrying a plain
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

public class VerifyOldTelephoneApi {
    public static class VerifyOldTelephoneRequest implements ApiRequest {
        private String telephone;
        private String verifyCode;

        /**
         * Private, so requests are built only through verifyOldTelephone.
         */
        private VerifyOldTelephoneRequest(String telephone, String verifyCode) {
            this.telephone = telephone;
            this.verifyCode = verifyCode;
        }
    }

    public interface VerifyOldTelephoneService {
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        @POST("/ymm-reference-app/selfUpdate/verifyOldTelephone")
        Call<ApiResponse> requestVerifyOldTelephone(@Body VerifyOldTelephoneRequest request);
    }

    /**
     * Returns the delegate unchanged, so responses reach the caller's callback with no extra
     * processing or thread switch.
     */
    public static Callback<ApiResponse> wrapVerifyOldTelephoneCallback(final Callback<ApiResponse> delegate) {
        return delegate;
    }

    public static Call<ApiResponse> verifyOldTelephone(String telephone, String verifyCode) {
        VerifyOldTelephoneRequest request = new VerifyOldTelephoneRequest(telephone, verifyCode);
        return ServiceManager.getService(VerifyOldTelephoneService.class).requestVerifyOldTelephone(request);
    }
}
