/*
 * Gson model of the balance reply: the BaseResponse fields plus a withdraw limit, a request id and
 * a nested AccountInfo with the balance, bank card and Alipay account details.
 */
package com.fentadex.commonbusiness.usercenter;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * 账户余额Response
 */
public class AccountBalanceResponse extends BaseResponse {
    @SerializedName("withdrawLimit")
    public int withdrawLimit;

    @SerializedName("info")
    public AccountInfo info;

    @SerializedName("requestId")
    public String requestId;

    /**
     * Maps the nested "info" object; Gson leaves the field null when the reply has no info key.
     */
    public static class AccountInfo {
        @SerializedName("createTime")
        public long createTime;

        @SerializedName("accountBalance")
        public long accountBalance;

        @SerializedName("bankName")
        public String bankName;

        @SerializedName("accountName")
        public String accountName;

        @SerializedName("cardNumber")
        public String cardNumber;

        @SerializedName("alipayAccount")
        public String alipayAccount;
    }
}
