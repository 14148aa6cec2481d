/*
 * Groups the Gson-mapped request bodies sent by the payment endpoints. PlaceOrderRequest and
 * OrderAssignRequest carry the same payment fields and differ only in their key field, messageId
 * versus orderId. Both hold insurance choices as InsuranceItem entries, and isCompen and
 * useBalancePay are sent as ints rather than booleans.
 */
package com.fentadex.logistics.pay.http;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayRequests {

    /**
     * Body of the order-status query; OrderIdRequest has the same shape under the same key.
     */
    public static class OrderStatusRequest {
        @SerializedName("id")
        public long id;
    }

    public static class OrderIdRequest {
        @SerializedName("id")
        public long id;
    }

    public static class OrderAssignRequest {
        @SerializedName("orderId")
        public long orderId;
        @SerializedName("total")
        public int total;
        @SerializedName("serviceFee")
        public int serviceFee;
        @SerializedName("isCompen")
        public int isCompen;
        @SerializedName("useBalancePay")
        public int useBalancePay;
        @SerializedName("couponId")
        public long couponId;
        @SerializedName("insuranceItems")
        public List<InsuranceItem> insuranceItems;
    }

    public static class PlaceOrderRequest {
        @SerializedName("messageId")
        public long messageId;
        @SerializedName("total")
        public int total;
        @SerializedName("serviceFee")
        public int serviceFee;
        @SerializedName("isCompen")
        public int isCompen;
        @SerializedName("useBalancePay")
        public int useBalancePay;
        @SerializedName("couponId")
        public long couponId;
        @SerializedName("insuranceItems")
        public List<InsuranceItem> insuranceItems;
    }

    /**
     * One chosen insurance product, given by its code and amount.
     */
    public static class InsuranceItem {
        @SerializedName("code")
        public int code;
        @SerializedName("amount")
        public int amount;

        public InsuranceItem(int code, int amount) {
            this.code = code;
            this.amount = amount;
        }
    }

}
