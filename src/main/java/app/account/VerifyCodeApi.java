/*
 * Sends a verification-code request for a phone number to one of three endpoints, chosen by
 * VerifyCodeType. requestVerifyCode picks the service method and the request body. Only the login
 * case carries the caller's from value.
 */
package app.account;

import app.model2.ApiRequest;
import app.model2.ApiResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class VerifyCodeApi {
    /**
     * type must not be null, since switching on a null enum throws NullPointerException. Register
     * and modify-phone both send a PhoneVerifyRequest holding only the phone, so from is ignored
     * for them; GET_CODE_REGISTER, for example, goes to verifyPhone. The null start value is
     * returned only when no case matches, and each of the three constants has a case.
     */
    public static Call<ApiResponse> requestVerifyCode(String phone, VerifyCodeType type, int from) {
        VerifyCodeService service = ServiceManager.getService(VerifyCodeService.class);
        Call<ApiResponse> call = null;
        switch (type) {
            case GET_CODE_LOGIN:
                call = service.loginVerifyCode(new LoginVerifyRequest(phone, from));
                break;
            case GET_CODE_REGISTER:
                call = service.verifyPhone(new PhoneVerifyRequest(phone));
                break;
            case GET_CODE_MODIFY_PHONE:
                call = service.modifyPhoneVerifyCode(new PhoneVerifyRequest(phone));
                break;
        }
        return call;
    }

    public static enum VerifyCodeType {
        /**
         * 其它登录方式获取验证码
         */
        GET_CODE_LOGIN,

        /**
         * 用户注册获取验证码
         */
        GET_CODE_REGISTER,

        /**
         * 修改手机号获取验证码
         */
        GET_CODE_MODIFY_PHONE,
    }

    /**
     * The three methods differ only in path and body type; each sends the same two fixed headers.
     */
    public interface VerifyCodeService {
        @Headers({
                "Set-Cookie:0",
                "With-Auth:0"
        })
        @POST("/logistics/user/verify")
        Call<ApiResponse> verifyPhone(@Body PhoneVerifyRequest phoneVerifyRequest);

        @Headers({
                "Set-Cookie:0",
                "With-Auth:0"
        })
        @POST("/ymm-reference-app/selfUpdate/getVerifyCode")
        Call<ApiResponse> modifyPhoneVerifyCode(@Body PhoneVerifyRequest phoneVerifyRequest);

        @Headers({
                "Set-Cookie:0",
                "With-Auth:0"
        })
        @POST("/logistics/user/getloginverifycode")
        Call<ApiResponse> loginVerifyCode(
                @Body LoginVerifyRequest loginVerifyRequest
        );
    }

    /**
     * Unlike PhoneVerifyRequest, it also carries from, passed through unchanged from
     * requestVerifyCode.
     */
    public static class LoginVerifyRequest implements ApiRequest {
        private String telephone;
        private int from;

        public LoginVerifyRequest(String telephone, int from) {
            this.telephone = telephone;
            this.from = from;
        }
    }

    public static class PhoneVerifyRequest implements ApiRequest {
        private String telephone;

        public PhoneVerifyRequest(String telephone) {
            this.telephone = telephone;
        }
    }
}
