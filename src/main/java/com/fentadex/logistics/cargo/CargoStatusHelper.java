/*
 * Checks whether a cargo can still be called before dialing. checkCargoStatus shows a progress
 * dialog, then queues a getCargoStatus request whose result is handled by CargoStatusCallback,
 * which also dismisses the dialog. The API interface and the request and response types are nested
 * here.
 */
package com.fentadex.logistics.cargo;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.common.utils.datamock.PickInt;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class CargoStatusHelper {

    public static void checkCargoStatus(Context context, long cargoId, String phone) {
        YmmProgressDialog progressDialog = new YmmProgressDialog(context);
        // The dialog is shown before the request is queued and is handed to the callback, which
        // dismisses it on success or failure while the context is alive.
        progressDialog.show();
        getCargoStatusApi().queryCargoStatus(new CargoStatusRequest(cargoId)).enqueue(new CargoStatusCallback(context, progressDialog, phone, cargoId));
    }

    public static CargoStatusApi getCargoStatusApi() {
        // The service is fetched from ServiceManager on every call; nothing is cached in this
        // class.
        return ServiceManager.getService(CargoStatusApi.class);
    }

    public interface CargoStatusApi {

        @POST("/ymm-cargo-app/cargo/getCargoStatus")
        Call<CargoStatusResponse> queryCargoStatus(@Body CargoStatusRequest request);
    }

    public static class CargoStatusResponse extends BaseResponse {

        /**
         * PickInt limits the values to 0 and 1.
         */
        @PickInt(values = {0, 1})
        @SerializedName("cargoStatus")
        public int cargoStatus;

        /**
         * 货源是否可拨打
         */
        public boolean isAvailable() {
            // Only the exact value 1 counts as available; 0 or any other value makes
            // CargoStatusCallback ask before dialing.
            return cargoStatus == 1;
        }
    }

    public static class CargoStatusRequest {

        @SerializedName("cargoId")
        public long cargoId;

        public CargoStatusRequest(long cargoId) {
            this.cargoId = cargoId;
        }
    }
}
