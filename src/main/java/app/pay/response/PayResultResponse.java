/*
 * Prepay response carrying the channel type and payment info, plus checks on the inherited
 * getResult code.
 */
package app.pay.response;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class PayResultResponse extends BaseResponse {
    @SerializedName("payChannelType")
    private String payChannelType = "1";
    @SerializedName("payInfo")
    private String payInfo;

    public String getPayChannelType() {
        return payChannelType;
    }

    public void setPayChannelType(String payChannelType) {
        this.payChannelType = payChannelType;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    /**
     * True only when the result is -202, just as isPaySuccessResult is true only when it is 1.
     */
    public boolean isSpecialFailure() {
        return getResult() == -202;
    }

    public boolean isPaySuccessResult() {
        return 1 == getResult();
    }

}
