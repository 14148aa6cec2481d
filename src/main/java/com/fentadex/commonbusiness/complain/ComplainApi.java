/*
 * Declares the HTTP endpoints for complaints. Each method posts a request body type from
 * ComplainRequests and returns a library Call typed to the response model. The driver and shipper
 * lookups take a telephone request and feed the info callbacks. The check and submit calls return
 * only a BaseResponse.
 */
package com.fentadex.commonbusiness.complain;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ComplainApi {
    /**
     * 获取可选投诉原因列表 {@link ComplainChoicesResponse}.
     */
    @POST("/ymm-info-app/complaint/complReasonSelection")
    Call<ComplainChoicesResponse> getReasonSelection(@Body ComplainRequests.ComplainChoicesRequest request);

    /**
     * 查询司机信息.
     */
    @POST("/ymm-info-app/user/getDriverInfo")
    Call<DriverInfoResponse> getDriverInfo(@Body ComplainRequests.TelephoneRequest request);

    /**
     * 查询货主信息.
     */
    @POST("/ymm-info-app/user/getShipperInfo")
    Call<ShipperInfoResponse> getShipperInfo(@Body ComplainRequests.TelephoneRequest request);

    /**
     * Posts the respondent's mobile and gets back a plain BaseResponse, with no payload beyond the
     * base type.
     */
    @POST("/ymm-info-app/complaint/checkComplaint")
    Call<BaseResponse> checkComplaint(@Body ComplainRequests.RespondentMobileRequest request);

    /**
     * 提交投诉.
     */
    @POST("/ymm-info-app/complaint/complain")
    Call<BaseResponse> submitComplain(@Body ComplainRequests.SubmitComplRequest request);
}
