package app.model2;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.network.IResponse;

/**
 * Base of the app server's replies: "result" (1 = success) and "errorMsg".
 */
public class ApiResponse implements IResponse, ApiRequest {

    @SerializedName("result")
    private int result;

    @SerializedName("errorMsg")
    private String errorMsg;

    @Override
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public boolean isSuccess() {
        return result == SUCCESS;
    }
}
