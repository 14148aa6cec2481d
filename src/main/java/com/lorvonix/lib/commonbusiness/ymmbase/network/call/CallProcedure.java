/*
 * Carries one call through the interceptors: the retrofit call, then either its response or its
 * error, plus wall-clock start and end times.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call;

import com.lorvonix.lib.network.core.Response;

import retrofit2.Call;

/** One call on its way through the call interceptors: the call, its outcome and its timing. */
public class CallProcedure<T> {

    private Call call;
    private Response<T> response;
    private Throwable throwable;
    private long startTime;
    private long endTime;

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }

    public Response<T> getResponse() {
        return response;
    }

    public void setResponse(Response<T> response) {
        this.response = response;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
    }

    public void markEnd() {
        endTime = System.currentTimeMillis();
    }

    public long getExecuteTime() {
        // Start at 1000 ms and end at 1250 ms give 250; if markEnd was never called, endTime is 0
        // and the result is negative.
        return endTime - startTime;
    }
}
