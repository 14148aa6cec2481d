/*
 * Declares three POST endpoints of the points API. Each one sends its argument as the JSON body
 * and returns the reply wrapped in InfoResponse.
 */
package com.fentadex.commonbusiness.points;

import com.lorvonix.lib.network.core.Call;

import api.model.InfoResponse;
import api.model.PlaceholderModel;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PointsService {
    @POST("/ymm-operation-app/points/getText")
    Call<InfoResponse<PointsTextResponse>> fetchPointText(@Body PointsTextRequest request);

    @POST("/ymm-operation-app/points/save")
    Call<InfoResponse<SavePointResponse>> savePoints(@Body SavePointRequest request);

    @Deprecated
    @POST("/ymm-operation-app/points/loginPop")
    Call<InfoResponse<LoginPopResponse>> loginPop(@Body PlaceholderModel model);
}
