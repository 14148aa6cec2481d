package com.fentadex.commonbusiness.order;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class OrderNumResponse extends BaseResponse {

    @SerializedName("info")
    public OrderNumInfo info;

    /**
     * The first three counts match the TRANSPORTING, COMPLETED and CANCELLED tab labels.
     */
    public static class OrderNumInfo {

        /**
         * 运输中
         */
        @SerializedName("transportCount")
        public int transportCount;

        /**
         * 已完成
         */
        @SerializedName("completeCount")
        public int completeCount;

        /**
         * 已取消
         */
        @SerializedName("cancelCount")
        public int cancelCount;

        @SerializedName("notCommentCount")
        public int  notCommentCount;

    }
}
