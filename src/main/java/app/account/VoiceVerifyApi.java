/*
 * Builds the voice verification request for a phone number. voiceVerifyService returns the service
 * from ServiceManager, and the caller passes a VoiceVerifyRequest to voiceVerify to get the call.
 */
package app.account;

import android.support.annotation.NonNull;

import app.model2.ApiRequest;
import app.model2.ApiResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class VoiceVerifyApi {
    @NonNull
    public static VoiceVerifyService voiceVerifyService() {
        // Each call asks ServiceManager again; nothing is cached here.
        return ServiceManager.getService(VoiceVerifyService.class);
    }

    public interface VoiceVerifyService {
        @Headers({
                "Set-Cookie:0",
                "With-Auth:0"
        })
        @POST("/logistics/user/voiceverify")
        Call<ApiResponse> voiceVerify(@Body VoiceVerifyRequest voiceVerifyRequest);
    }

    public static class VoiceVerifyRequest implements ApiRequest {
        private String telephone;

        public VoiceVerifyRequest(String telephone) {
            this.telephone = telephone;
        }
    }
}
