/*
 * Declares the endpoints the older pay screens call through ServiceManager, along with the Gson
 * bodies they post and read. PayRequest is filled straight from a PayConfirmActivity, so it can
 * only be built once that screen's payment and flags are set. RechargeRequest serves twice: first
 * to ask for a recharge order, then to report that order as paid. ChannelOrderResponse carries
 * whichever channel order the server made, and the caller picks the field by channel.
 */
package com.fentadex.logistics.carrier.ui;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Server calls of the older pay screens (PayConfirmActivity, ExternalPayActivity, PaySuccessActivity):
 * paying an order from the account balance, getting a channel order (Alipay order string, UnionPay
 * tn, WeChat pay fields) for an order or for a recharge of the balance, and the freight agreed for
 * the goods paid. Obtained through ServiceManager.
 */
interface OldPayApi {

    /** Balance payment; besides success the result tells {@link #RESULT_WARRANTED} and {@link #RESULT_NOT_ENOUGH}. */
    int RESULT_WARRANTED = 2;
    int RESULT_NOT_ENOUGH = 3;

    @POST("/logistics/pay/balancepay")
    Call<BaseResponse> payByBalance(@Body PayRequest request);

    /**
     * Takes the same PayRequest as payByBalance; its payWay picks the channel whose order comes
     * back in ChannelOrderResponse.
     */
    @POST("/logistics/pay/channelorder")
    Call<ChannelOrderResponse> getChannelOrder(@Body PayRequest request);

    /**
     * SubmitAmountTask posts this with an amount, a payWay and a null orderInfo; the answer's
     * orderInfo or wechat then starts the channel.
     */
    @POST("/logistics/pai/recharge")
    Call<ChannelOrderResponse> recharge(@Body RechargeRequest request);

    /**
     * RechargeReportThread reuses RechargeRequest here with amount 0 and the paid channel order in
     * orderInfo.
     */
    @POST("/logistics/pai/rechargedone")
    Call<BaseResponse> reportRecharge(@Body RechargeRequest request);

    /** The freight (yuan) agreed for the goods message whose deposit was paid. */
    @POST("/logistics/deal/submitconveyfee")
    Call<BaseResponse> submitConveyFee(@Body ConveyFeeRequest request);

    /**
     * id is PaySuccessActivity's recordId and fee the freight in whole yuan, as SubmitFeeTask
     * fills them.
     */
    class ConveyFeeRequest {
        @SerializedName("id")
        long id;
        @SerializedName("fee")
        int fee;

        ConveyFeeRequest(long id, int fee) {
            this.id = id;
            this.fee = fee;
        }
    }

    /** One order paid: what for (messageId, order kind), how (channel 0/2/3/5), and the amounts in fen. */
    class PayRequest {
        @SerializedName("messageId")
        long messageId;
        @SerializedName("orderType")
        int orderType;
        @SerializedName("payWay")
        int payWay;
        @SerializedName("money")
        long money;
        @SerializedName("fee")
        long fee;
        @SerializedName("couponId")
        long couponId;
        @SerializedName("checkCompen")
        boolean checkCompen;

        /**
         * Reads payment and the flags straight from the activity, so it must run after payment,
         * payTypeExtra and useCompen are set; a null payment throws here.
         */
        PayRequest(PayConfirmActivity activity, int payWay) {
            this.messageId = activity.payment.getMessageId();
            this.orderType = activity.payTypeExtra;
            this.payWay = payWay;
            // money carries the deposit alone; fee and the coupon travel beside it as separate
            // fields.
            this.money = activity.payment.getDeposit();
            this.fee = activity.payment.getFee();
            this.couponId = activity.payment.getCouponId();
            this.checkCompen = activity.useCompen;
        }
    }

    /** A recharge of the balance: amount in yuan, channel 2/3/5; once paid, the channel order paid. */
    class RechargeRequest {
        @SerializedName("amount")
        int amount;
        @SerializedName("payWay")
        int payWay;
        @SerializedName("orderInfo")
        String orderInfo;

        RechargeRequest(int amount, int payWay, String orderInfo) {
            this.amount = amount;
            this.payWay = payWay;
            this.orderInfo = orderInfo;
        }
    }

    /** orderInfo: the Alipay order string or the UnionPay tn; wechat: the WeChat pay fields. */
    class ChannelOrderResponse extends BaseResponse {
        /**
         * SubmitAmountTask reads orderInfo for channels 2 and 3 and wechat for 5, and starts
         * nothing when the one it needs is empty or null.
         */
        @SerializedName("orderInfo")
        String orderInfo;
        @SerializedName("wechat")
        WechatOrder wechat;
    }

    class WechatOrder {
        String appId;
        String partnerId;
        String prepayId;
        String nonceStr;
        String timeStamp;
        String packageValue;
        String sign;
    }
}
