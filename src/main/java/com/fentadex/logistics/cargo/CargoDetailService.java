/*
 * Each method fetches CargoNetworkApi from ServiceManager, wraps its arguments in a
 * CargoRequestModels body and returns the Call without sending it. Nothing reaches the server
 * until the caller enqueues or executes that Call.
 */
package com.fentadex.logistics.cargo;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import api.model.InfoResponse;

/**
 * Thin wrappers that build request bodies for CargoNetworkApi. Each returns a Call for the caller
 * to enqueue.
 */
public class CargoDetailService {

    /**
     * The message id is the only field sent in the detail request.
     */
    public static Call<CargoDetailModel> getCargoDetail(long cargoMessageId) {
        return ServiceManager.getService(CargoNetworkApi.class).
                getCargoDetail(new CargoRequestModels.CargoDetailRequest(cargoMessageId));
    }

    /**
     * startTime goes out as updateTime in the request body.
     */
    public static Call<InfoResponse<ServiceFeeInfo>> getServiceFee(long cargoMessageId, long startTime) {
        return ServiceManager.getService(CargoNetworkApi.class).
                getServiceFee(new CargoRequestModels.ServiceFeeRequest(cargoMessageId, startTime));
    }

    /**
     * Sent under the JSON key cargoId, although the parameter is a message id.
     */
    public static Call<SubscribeCheckResponse> checkSubscribe(long cargoMessageId) {
        return ServiceManager.getService(CargoNetworkApi.class).
                checkSubscribe(new CargoRequestModels.CargoIdRequest(cargoMessageId));
    }
}
