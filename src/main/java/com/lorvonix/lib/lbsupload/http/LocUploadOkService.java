/*
 * Declares the batch location upload as a POST to positionservice/pos/v2/postposlist that sends a
 * LocUploadRequest as its body, carries four fixed headers including the token header, and yields
 * a Call of ResultCodeResponse.
 */
package com.lorvonix.lib.lbsupload.http;

import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LocUploadOkService {

    /**
     * 保存定位信息, 批量保存
     */
    @POST("positionservice/pos/v2/postposlist")
    @Headers({
            "Is-Encrypt:1",
            "With-Auth:0",
            LocUpConsts.TOKEN_HEADER,
            "Set-Cookie:0",
    })
    Call<ResultCodeResponse> uploadLocationList(@Body LocUploadRequest locUploadRequest);

}
