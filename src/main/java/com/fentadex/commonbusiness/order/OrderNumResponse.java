/*
 * Server reply holding, under the info key, the order counts for in-transit, completed and
 * cancelled orders, plus the count of orders not yet commented on.
 */
package com.fentadex.commonbusiness.order;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class OrderNumResponse extends BaseResponse {

    @SerializedName("info")
    public OrderCount orderCount;

    public static class OrderCount {

        /**
         * 运输中
         */
        @SerializedName("transportCount")
        public int transportingCount;

        /**
         * 已完成
         */
        @SerializedName("completeCount")
        public int completedCount;

        /**
         * 已取消
         */
        @SerializedName("cancelCount")
        public int cancelledCount;

        /**
         * Mapped from notCommentCount; no tab label in getStatusTitle uses it.
         */
        @SerializedName("notCommentCount")
        public int uncommentedCount;

    }
}
