/*
 * Builds the request that moves an account from an old telephone number to a new one, confirmed by
 * a verification code. changeTelephone packs the three strings into a ChangeTelephoneRequest and
 * hands it to the Retrofit service obtained from ServiceManager. The returned Call has not run
 * yet, so the caller decides whether to execute or enqueue it.
 */
package app.account;

import app.model2.ApiRequest;
import app.model2.ApiResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ChangeTelephoneApi {
    public class ChangeTelephoneResponse extends ApiResponse {
        /**
         * Boxed, so it stays null when the server reply carries no info field.
         */
        private Integer info;

        public Integer getInfo() {
            return info;
        }
    }

    public static class ChangeTelephoneRequest implements ApiRequest {
        private String oldTelephone;
        private String newTelephone;
        private String verifyCode;

        /**
         * Private, so requests are built only through changeTelephone.
         */
        private ChangeTelephoneRequest(String oldTelephone, String newTelephone, String verifyCode) {
            this.oldTelephone = oldTelephone;
            this.newTelephone = newTelephone;
            this.verifyCode = verifyCode;
        }
    }


    public interface ChangeTelephoneService {
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        @POST("/ymm-reference-app/selfUpdate/changeTelephone")
        Call<ChangeTelephoneResponse> requestChangeTelephone(@Body ChangeTelephoneRequest request);
    }

    public static Call<ChangeTelephoneResponse> changeTelephone(String oldTelephone, String newTelephone, String verifyCode) {
        ChangeTelephoneRequest request = new ChangeTelephoneRequest(oldTelephone, newTelephone, verifyCode);
        return ServiceManager.getService(ChangeTelephoneService.class).requestChangeTelephone(request);
    }
}
