/*
 * Base callback that sorts each response into success or failure for subclasses. A failed HTTP
 * status or a null body becomes a plain Exception. A BaseResponse or IResponse body that reports
 * failure becomes a ResultCodeException unless handleErrorResultResponse claims it, and any other
 * body counts as success. With this class's own onFailure, which hands the error to the exception
 * handler and then calls onComplete, onComplete runs once per response.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

public abstract class YMMCallBack<T> implements Callback<T> {

    /**
     * Stays null with the deprecated constructor unless setExceptionHandler is called; while it is
     * null, failures are not shown.
     */
    private IExceptionHandler exceptionHandler;
    private Context ctx;

    @Deprecated
    public YMMCallBack() {
    }

    public YMMCallBack(Context ctx) {
        this.ctx = ctx;
        this.exceptionHandler = ExceptionHandler.create(ctx);
    }

    public void setExceptionHandler(IExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            T data = response.body();

            if (null == data) {
                onFailure(call, new Exception());
                return;
            } else if (data instanceof BaseResponse) {
                // A BaseResponse succeeds only when its result is exactly 1, whereas IResponse
                // bodies decide through isSuccess.
                if (((BaseResponse) data).getResult() == 1) {
                    onSuccessResponse(data);
                } else {
                    ResultCodeException throwable = new ResultCodeException(((BaseResponse) data).getResult(),
                            ((BaseResponse) data).getErrorMsg());
                    // A true return from the hook swallows the error. Neither onFailure nor the
                    // success callback runs, but onComplete still does.
                    if (!handleErrorResultResponse(call, response)) {
                        onFailure(call, throwable);
                        return;
                    }
                }
            } else if (data instanceof IResponse) {
                if (((IResponse) data).isSuccess()) {
                    onSuccessResponse(data);
                } else {
                    ResultCodeException throwable = new ResultCodeException(((IResponse) data).getResult(),
                            ((IResponse) data).getErrorMsg());
                    if (!handleErrorResultResponse(call, response)) {
                        onFailure(call, throwable);
                        return;
                    }
                }
            } else {
                // Bodies of neither type are treated as success without any check.
                onSuccessResponse(data);
            }
        } else {
            onFailure(call, new Exception());
            return;
        }
        // Runs for every response that onFailure did not take.
        onComplete();
    }

    /**
     * The default claims nothing, so every failed result goes to onFailure.
     */
    protected boolean handleErrorResultResponse(Call<T> call, Response<T> response) {
        return false;
    }

    protected abstract void onSuccessResponse(T data);

    /**
     * 所有返回(成功，错误)完成之后，调用这个接口
     */
    protected void onComplete() {

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // An override that does not call super loses both the handler and onComplete.
        if (exceptionHandler != null) {
            exceptionHandler.handle(t);
        }
        onComplete();
    }
}
