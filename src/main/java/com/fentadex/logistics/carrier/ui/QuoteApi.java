/*
 * Every call posts a Gson body and gets back a BaseResponse subtype. List results come as raw
 * JsonObject items that QuoteStore turns into records, while quoteState maps straight to
 * QuoteInfo.
 */
package com.fentadex.logistics.carrier.ui;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import java.util.List;

import api.model.PlaceholderModel;
import data.QuoteInfo;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server calls of the company-goods ("pai") screens: the goods companies put up for quotes, the
 * driver's quote on one of them and its state, and the driver's quotes. Goods and quotes come in
 * the JSON that CompanyGoodsRecord and QuoteRecord read. Obtained through ServiceManager.
 */
public interface QuoteApi {

    /** The goods companies have put up for quotes, under list. */
    @POST("/logistics/pai/companygoods")
    Call<ListResponse> companyGoods(@Body PlaceholderModel model);

    /** The signed-in driver's quotes, under list. */
    @POST("/logistics/pai/quotelist")
    Call<ListResponse> quotes(@Body PlaceholderModel model);

    /** One of the driver's quotes, under list (one item). */
    @POST("/logistics/pai/quotedetail")
    Call<ListResponse> quoteDetail(@Body QuoteIdRequest request);

    /** The driver's quote on one goods message and its pay state. */
    @POST("/logistics/pai/quotestate")
    Call<QuoteInfo> quoteState(@Body GoodsRequest request);

    /** Quotes a price (yuan) on a goods message; -2 when the driver quoted on it already. */
    @POST("/logistics/pai/quote")
    Call<BaseResponse> quote(@Body QuoteRequest request);

    /**
     * list holds raw JsonObjects so QuoteStore can hand each one, as a string, to the model
     * constructors; a null list counts as failure there.
     */
    class ListResponse extends BaseResponse {
        @SerializedName("list")
        public List<JsonObject> list;
    }

    /**
     * msgId names the goods message; QuoteStateTask builds one of these for each load.
     */
    class GoodsRequest {
        @SerializedName("msgId")
        long msgId;

        GoodsRequest(long msgId) {
            this.msgId = msgId;
        }
    }

    /**
     * price is whole yuan as an int; QuoteConfirmListener only lets 1 to 99999999 through.
     */
    class QuoteRequest {
        @SerializedName("msgId")
        long msgId;
        @SerializedName("price")
        int price;

        QuoteRequest(long msgId, int price) {
            this.msgId = msgId;
            this.price = price;
        }
    }

    /**
     * quoteId names one quote; QuoteStore.syncQuote sends it and stores the single item that comes
     * back.
     */
    class QuoteIdRequest {
        @SerializedName("quoteId")
        long quoteId;

        QuoteIdRequest(long quoteId) {
            this.quoteId = quoteId;
        }
    }
}
