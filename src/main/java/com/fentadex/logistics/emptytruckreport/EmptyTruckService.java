/*
 * POST endpoints for the empty-truck feature, each sending its parameter object as the request
 * body. Three paths sit under /logistics/truck, while the batch transport-records call goes to a
 * separate mileage path.
 */
package com.fentadex.logistics.emptytruckreport;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import api.model.IdParam;
import api.model.ListResponse;
import api.model.TimeRangeParam;
import model.EmptyTruck;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EmptyTruckService {
    @POST("/logistics/truck/getemptytrucklist")
    Call<ListResponse<EmptyTruck>>
    getEmptyTruckList(@Body TimeRangeParam param);

    @POST("/logistics/truck/delemptytruck")
    Call<BaseResponse>
    deleteEmptyTruck(@Body IdParam param);

    @POST("/ymm-map-web/mileage/addtransportrecords")
    Call<BaseResponse>
    addTransportRecords(@Body AddTransportRecordsRequest requests);

    @POST("/logistics/truck/addemptytruckNew")
    Call<BaseResponse>
    addEmptyTruck(@Body AddEmptyTruckRequest requests);
}
