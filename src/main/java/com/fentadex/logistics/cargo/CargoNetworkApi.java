/*
 * Declares the retrofit-annotated POST endpoints used by the cargo screens: shipper info, today's
 * cargo list, cargo detail, subscription check and service fee. Each takes a JSON body object and
 * returns a Call whose response type is given in its signature.
 */
package com.fentadex.logistics.cargo;

import com.fentadex.logistics.cargo.consignor.CargoListResponse;
import com.fentadex.logistics.cargo.consignor.ConsignorCargoRequest;
import com.fentadex.logistics.cargo.consignor.ConsignorIdRequest;
import com.fentadex.logistics.cargo.consignor.ConsignorInfoResponse;
import com.lorvonix.lib.network.core.Call;

import api.model.InfoResponse;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CargoNetworkApi {

    @POST("/logistics/user/shipperinfo")
    Call<ConsignorInfoResponse> getShipperInfo(@Body ConsignorIdRequest request);

    @POST("/logistics/cargo/todayCargos")
    Call<CargoListResponse> getTodayCargos(@Body ConsignorCargoRequest request);

    @POST("/logistics/cargo/cargoDetail")
    Call<CargoDetailModel> getCargoDetail(@Body CargoRequestModels.CargoDetailRequest request);

    /**
     * This path sits under a different root from the others, and its request sends the id under
     * the key cargoId.
     */
    @POST("/ymm-info-app/subscribe/checksubscribe")
    Call<SubscribeCheckResponse> checkSubscribe(@Body CargoRequestModels.CargoIdRequest request);

    /**
     * The fee payload comes wrapped in InfoResponse, while the other endpoints use their response
     * types directly.
     */
    @POST("/logistics/pai/getservicefee")
    Call<InfoResponse<ServiceFeeInfo>> getServiceFee(@Body CargoRequestModels.ServiceFeeRequest request);
}
