/*
 * Turns a transport-level response into business success or failure for bodies that report their
 * own success flag. onResponse routes a successful body whose isSuccess() is true to onSuccess,
 * and everything else to onFailure. onFailure passes the error to an optional exception handler.
 * onComplete runs once at the end of either path.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

public abstract class BaseCallback<T extends IResponse> implements Callback<T> {
    private IExceptionHandler exceptionHandler;

    public BaseCallback() {
    }

    public BaseCallback(IExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    public void setExceptionHandler(IExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * Trace: HTTP ok with a non-null body and isSuccess() true leads to onSuccess then onComplete.
     * If isSuccess() is false, the result code and message go into a ResultCodeException. A non-ok
     * response or a null body becomes a plain Exception with no message.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            T t = response.body();

            if (t == null) {
                onFailure(call, new Exception());
            } else {
                if (t.isSuccess()) {
                    onSuccess(t);
                    onComplete();
                } else {
                    onFailure(call, new ResultCodeException(t.getResult(), t.getErrorMsg()));
                }
            }
        } else {
            onFailure(call, new Exception());
        }
    }

    public void onComplete() {

    }

    /**
     * Subclasses that override this must call super, or the handler and onComplete will not run on
     * the failure path.
     */
    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        if (exceptionHandler != null) {
            exceptionHandler.handle(throwable);
        }
        onComplete();
    }

    protected abstract void onSuccess(T t);
}
