/*
 * Payment-status response whose isPaySuccess integer is 1 on success; getPaySuccessCode returns
 * the raw value.
 */
package app.pay.response;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class PaySuccessResponse extends BaseResponse {
    //1表示支付成功
    @SerializedName("isPaySuccess")
    private int paySuccess;

    /**
     * A missing field reads as 0, so this returns false.
     */
    public boolean isPaySuccess() {
        return paySuccess == 1;
    }

    public void setPaySuccess(int paySuccess) {
        this.paySuccess = paySuccess;
    }

    public int getPaySuccessCode() {
        return paySuccess;
    }
}
