/*
 * Declares the POST endpoints of the older screens. Each takes a Gson-serialized body and returns
 * a Call for the caller to execute. OrderRequest carries the order id, and EvaluateRequest and
 * LocationRequest extend it, so their JSON holds orderId beside their own fields. Responses extend
 * BaseResponse. Where the payload shape varies, it comes back as a raw JsonObject (info) or a list
 * of them (list), and callers parse it with Gson into their own model, as RestfulRequests does for
 * positions.
 */
package com.fentadex.logistics.common.ui;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import java.util.List;

import api.model.PlaceholderModel;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server calls of the older screens that no API class of the tree covers: the contacts upload of
 * TellFriendActivity, the red-packet draw of ShakeActivity ("shake", the request key the old app
 * names in ConstantsUtil.REQUEST_URL) and the withdrawal of AccountBalanceActivity (beside
 * /logistics/pai/getbalance), and the old order screens (order detail, evaluation, refund, delay,
 * the carrier's position, a carrier's comments). Obtained through ServiceManager.
 */
interface OldAppApi {

    /**
     * Names and numbers go as two separate lists in ContactsRequest; the reply carries only
     * BaseResponse's status.
     */
    @POST("/logistics/user/uploadcontacts")
    Call<BaseResponse> uploadContacts(@Body ContactsRequest request);

    /**
     * The body is an empty placeholder model, so the request carries no data of its own; only
     * packetId of the reply is read.
     */
    @POST("/logistics/shake")
    Call<ShakeResponse> shake(@Body PlaceholderModel model);

    /**
     * Takes the same placeholder body, so the request itself names no amount.
     */
    @POST("/logistics/pai/withdraw")
    Call<BaseResponse> withdraw(@Body PlaceholderModel model);

    /** The order as the old order table keeps it (DealInfoItem's JSON), under info. */
    @POST("/logistics/order/detail")
    Call<InfoResponse> orderDetail(@Body OrderRequest request);

    /** A company order (ViewCompanyOrderInfoActivity), under info. */
    @POST("/logistics/order/companyorder")
    Call<InfoResponse> companyOrder(@Body OrderRequest request);

    /** The driver's score (5, 3, 1) and words on the consignor of an order. */
    @POST("/logistics/order/evaluate")
    Call<BaseResponse> evaluate(@Body EvaluateRequest request);

    /**
     * RefundTask calls this and marks the stored order refunded only when the reply succeeds.
     */
    @POST("/logistics/order/refund")
    Call<BaseResponse> refund(@Body OrderRequest request);

    /** Asks for more time to deliver an order whose locating period ran out. */
    @POST("/logistics/order/delay")
    Call<BaseResponse> delay(@Body OrderRequest request);

    /** The carrier's last position for an order (ViewOrderInfoActivity), under info. */
    @POST("/logistics/order/recentlocation")
    Call<InfoResponse> recentLocation(@Body LocationRequest request);

    /** The carrier's precise (GPS) position for an order, under info. */
    @POST("/logistics/order/preciselocation")
    Call<InfoResponse> preciseLocation(@Body LocationRequest request);

    /** The consignors' comments on a carrier's deals (CarrierDeal's JSON), under list. */
    @POST("/logistics/user/comments")
    Call<ListResponse> comments(@Body UserRequest request);

    /**
     * Base body for order calls; Gson writes the inherited orderId together with a subclass's own
     * fields.
     */
    class OrderRequest {
        @SerializedName("orderId")
        long orderId;

        OrderRequest(long orderId) {
            this.orderId = orderId;
        }
    }

    /**
     * Body of evaluate: orderId plus the score and comment fields.
     */
    class EvaluateRequest extends OrderRequest {
        @SerializedName("score")
        int score;
        @SerializedName("comment")
        String comment;

        EvaluateRequest(long orderId, int score, String comment) {
            super(orderId);
            this.score = score;
            this.comment = comment;
        }
    }

    /**
     * Body of both location calls: RestfulRequests fills userId with type 0 for the recent
     * position, and type with userId 0 for the precise one.
     */
    class LocationRequest extends OrderRequest {
        @SerializedName("userId")
        long userId;
        @SerializedName("type")
        int type;

        LocationRequest(long orderId, long userId, int type) {
            super(orderId);
            this.userId = userId;
            this.type = type;
        }
    }

    /**
     * Body keyed by user only; OldAuthApi reuses it for its ID-card count and auth-info calls.
     */
    class UserRequest {
        @SerializedName("userId")
        long userId;

        UserRequest(long userId) {
            this.userId = userId;
        }
    }

    /**
     * info stays an untyped JsonObject, so one class serves the order, company order and position
     * calls.
     */
    class InfoResponse extends BaseResponse {
        @SerializedName("info")
        com.google.gson.JsonObject info;
    }

    class ListResponse extends BaseResponse {
        @SerializedName("list")
        List<com.google.gson.JsonObject> list;
    }

    /**
     * Has no constructor, so callers fill both lists directly.
     */
    class ContactsRequest {
        @SerializedName("names")
        List<String> names;
        @SerializedName("numbers")
        List<String> numbers;
    }

    /**
     * ShakeRequestTask reads packetId only when isSuccess is true and otherwise uses 0.
     */
    class ShakeResponse extends BaseResponse {
        /** The red packet drawn; 0 when the shake won nothing. */
        @SerializedName("packetId")
        long packetId;
    }
}
