/*
 * Holds a reply's result code and error message; success means result equals IResponse's SUCCESS.
 */
package com.lorvonix.lib.commonbusiness.network;

import com.lorvonix.lib.commonbusiness.ymmbase.network.IResponse;

/** Common JSON reply: {@code result} (1 = success) and {@code errorMsg}. */
public class BaseResponse implements IResponse {

    protected int result;

    protected String errorMsg;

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
        // An unset result stays 0, so a reply lacking it counts as success only if SUCCESS is 0.
        return result == SUCCESS;
    }
}
