/*
 * Gson request bodies for the cargo endpoints; each holds ids as longs under the JSON keys the
 * server reads.
 */
package com.fentadex.logistics.cargo;

import com.google.gson.annotations.SerializedName;

public class CargoRequestModels {

    public static class CargoDetailRequest {
        @SerializedName("cargoMessageId")
        public long cargoMessageId;

        public CargoDetailRequest(long cargoMessageId) {
            this.cargoMessageId = cargoMessageId;
        }

    }

    public static class CargoIdRequest {
        /**
         * The field is named cargoMessageId but is sent as cargoId, unlike CargoDetailRequest,
         * which sends cargoMessageId.
         */
        @SerializedName("cargoId")
        public long cargoMessageId;

        public CargoIdRequest(long cargoMessageId) {
            this.cargoMessageId = cargoMessageId;
        }
    }

    /**
     * Serialized as id and updateTime. CargoDetailService passes the message id and a start time here.
     */
    public static class ServiceFeeRequest {
        @SerializedName("id")
        public long id;
        @SerializedName("updateTime")
        public long updateTime;

        public ServiceFeeRequest(long id, long updateTime) {
            this.id = id;
            this.updateTime = updateTime;
        }


    }
}
