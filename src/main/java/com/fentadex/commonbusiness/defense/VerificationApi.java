/*
 * Declares the three verification endpoints, for fetching a captcha image, checking an entered
 * code and requesting an SMS code. Each posts a JSON body and returns a Call.
 */
package com.fentadex.commonbusiness.defense;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 验证码接口
 */

public interface VerificationApi {

    @POST("/ymm-info-app/verification/getImageCode")
    Call<CaptchaImageResponse> getCaptchaImage(@Body VerificationRequest request);


    @POST("/ymm-info-app/verification/verifyCode")
    Call<BaseResponse> verifyCode(@Body VerificationSubmitRequest request);

    @POST("/ymm-info-app/verification/getSmsCode")
    Call<BaseResponse> getSmsCode(@Body VerificationRequest request);
}
