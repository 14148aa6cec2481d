package data;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * The driver's quote on one company goods message as the server answers it: how many quotes the
 * driver made on it (0 or 1), the quote's id, its state (-1 lost, 0 open, 1 won and unpaid,
 * 2 paid), the pay state (1 paid, -1 refused, else unpaid), the amount paid and the quoted
 * price, both in yuan.
 */
public class QuoteInfo extends BaseResponse {
    @SerializedName("quoteCount")
    private int quoteCount;
    @SerializedName("quoteId")
    private long quoteId;
    @SerializedName("quoteStatus")
    private int quoteStatus;
    @SerializedName("payStatus")
    private int payStatus;
    @SerializedName("money")
    private int money;
    @SerializedName("fee")
    private int fee;

    public int getQuoteCount() {
        return quoteCount;
    }

    public long getQuoteId() {
        return quoteId;
    }

    public int getQuoteStatus() {
        return quoteStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getMoney() {
        return money;
    }

    public int getFee() {
        return fee;
    }
}
