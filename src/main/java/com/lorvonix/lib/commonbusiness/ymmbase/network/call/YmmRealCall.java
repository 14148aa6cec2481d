/*
 * Wraps a retrofit2 Call so that, when CallInterceptorMgr has a proxy, each synchronous or
 * asynchronous run goes through a before-list and an after-list of CallInterceptor objects. Each
 * run builds a CallProcedure that holds the call, start and end marks, and either a response or a
 * throwable. Before-interceptors can fill in a result so the network step is skipped, and
 * after-interceptors can rewrite the outcome. Asynchronous runs park their procedure in the shared
 * CallPendingPool until the underlying callback fires, and dealResult then finishes the
 * after-pass. Without a proxy, both paths defer straight to RealCall.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call;

import android.support.annotation.NonNull;

import com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor.CallInterceptor;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.RealCall;
import com.lorvonix.lib.network.core.Response;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

public class YmmRealCall<T> extends RealCall<T> {
    private final boolean DEBUG = true;

    /**
     * Kept beside the copy given to super so that clone and toString can reach the request;
     * execute overwrites it with whatever call the before-pass left in the procedure.
     */
    private Call rawCall;

    public YmmRealCall(Call rawCall) {
        super(rawCall);
        this.rawCall = rawCall;
    }

    @Override
    public Response<T> execute() throws IOException {
        Response rawResult;
        if (CallInterceptorMgr.getProxy() != null) {
            List<CallInterceptor> beforeCallExecuteInterceptor = CallInterceptorMgr.getProxy().beforeCallExecuteInterceptor();

            List<CallInterceptor> afterCallExecuteInterceptor = CallInterceptorMgr.getProxy().afterCallExecuteInterceptors();
            CallProcedure<T> procedure = new CallProcedure<>();
            procedure.setCall(rawCall);
            // A null result from the before-pass aborts the run with a bare IOException.
            procedure = walkThroughInterceptors(procedure, beforeCallExecuteInterceptor);
            if (procedure == null) {
                throw new IOException();
            }
            // The start mark comes after the before-pass and the end mark comes before the
            // after-pass, so the two marks bracket only the network step.
            procedure.markStart();
            rawCall = procedure.getCall();
            try {
                // When a before-interceptor has already set a response or throwable, the real
                // request is skipped and that stored result goes on to the after-pass.
                if (procedure.getResponse() == null && procedure.getThrowable() == null) {
                    procedure.setResponse(super.execute());
                }
            } catch (IOException e) {
                // The IOException is captured instead of thrown so that the after-interceptors
                // still see it and may replace it with a response.
                procedure.setThrowable(e);
            }
            procedure.markEnd();
            procedure = walkThroughInterceptors(procedure, afterCallExecuteInterceptor);
            if (procedure == null) {
                throw new IOException();
            }
            // A response wins when both a response and a throwable are set, so an unsuccessful
            // response that NetworkResultInterceptor tagged with a throwable is still returned
            // here; dealResult checks in the opposite order.
            if (procedure.getResponse() != null) {
                rawResult = procedure.getResponse();
            } else if (procedure.getThrowable() != null) {
                Throwable error = procedure.getThrowable();
                // execute declares only IOException, so any other throwable is converted and keeps
                // just its message, not its type or cause.
                if (error instanceof IOException) {
                    throw (IOException) error;
                } else if (error != null && error.getMessage() != null) {
                    throw new IOException(error.getMessage());
                } else {
                    throw new IOException();
                }
            } else {
                throw new IOException();
            }
        } else {
            rawResult = super.execute();
        }
        return rawResult;
    }

    /**
     * Passes the procedure through each interceptor in list order, with each one receiving the
     * previous return value; an empty list, as CollectionUtil.isEmpty judges it, returns the input
     * unchanged.
     */
    private CallProcedure<T> walkThroughInterceptors(
        CallProcedure<T> input,
        List<CallInterceptor> interceptors) {
        CallProcedure<T> result = input;
        if (!CollectionUtil.isEmpty(interceptors)) {
            for (CallInterceptor interceptor : interceptors) {
                // A null returned part-way through is handed to the next interceptor rather than
                // ending the loop.
                result = interceptor.intercept(result);
            }
        }
        return result;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        if (CallInterceptorMgr.getProxy() != null) {
            CallProcedure<T> procedure = new CallProcedure<>();
            procedure.setCall(rawCall);
            // Only the before-list is read here; dealResult reads the after-list from the proxy
            // later, when the result is ready.
            procedure = walkThroughInterceptors(procedure, CallInterceptorMgr.getProxy().beforeCallExecuteInterceptor());
            if (procedure == null) {
                // The failure is posted through runInCallbackThread so it reaches the callback on
                // the same thread as the other outcomes.
                runInCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(YmmRealCall.this, new IOException());
                    }
                });
            } else {
                procedure.markStart();
                // A result filled in by a before-interceptor is delivered without any network
                // request, but it still passes through the after-pass in dealResult.
                if (procedure.getResponse() != null) {
                    dealResult(this, callback, procedure);
                } else if (procedure.getThrowable() != null) {
                    dealResult(this, callback, procedure);
                } else if (procedure.getCall() != null) {
                    // The procedure is stored under this call so that the wrapper callback can
                    // take it back by call when the request finishes.
                    final CallPendingPool callPendingState = CallPendingPool.getCallPendingState();
                    callPendingState.pushCall(this, procedure);
                    LogUtil.i("PendingCall", "currentPendingSize:" + callPendingState.callPendingSize());
                    LogUtil.i("PendingCall", "currentPendingSize:" + callPendingState.toString());
                    super.enqueue(new Callback() {
                        @Override
                        public void onResponse(
                            com.lorvonix.lib.network.core.Call call,
                            Response response) {
                            // A call of any other type has no pool entry, so its result reaches
                            // the original callback with no after-pass.
                            if (call instanceof YmmRealCall) {
                                CallProcedure<T> procedure = callPendingState.popCall((YmmRealCall) call);
                                LogUtil.i("PendingCall", "currentPendingSize:" + callPendingState.callPendingSize());
                                // When the pool holds nothing for this call, the caller's callback
                                // is not invoked at all.
                                if (procedure != null) {
                                    procedure.setResponse(response);
                                    dealResult((YmmRealCall) call, callback, procedure);
                                }
                            } else {
                                callback.onResponse(call, response);
                            }
                        }

                        @Override
                        public void onFailure(com.lorvonix.lib.network.core.Call call, Throwable t) {
                            if (call instanceof YmmRealCall) {
                                CallProcedure<T> procedure = callPendingState.popCall((YmmRealCall) call);
                                LogUtil.i("PendingCall", "currentPendingSize:" + callPendingState.callPendingSize());
                                if (procedure != null) {
                                    procedure.setThrowable(t);
                                    dealResult((YmmRealCall) call, callback, procedure);
                                }
                            } else {
                                callback.onFailure(call, t);
                            }
                        }
                    });
                } else {
                    // Reached when the before-pass cleared the call without setting a result; the
                    // error passed on is a plain Exception, not an IOException.
                    final Exception exception = new Exception("rawCallIsNull");
                    runInCallbackThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(YmmRealCall.this, exception);
                        }
                    });
                }
            }
        } else {
            super.enqueue(callback);
        }
    }

    /**
     * Finishes an asynchronous run by marking the end, running the after-interceptors and posting
     * exactly one outcome, checking the throwable before the response. It needs a non-null proxy,
     * and it makes no callback when the after-pass returns null.
     */
    final void dealResult(@NonNull final YmmRealCall call,
                          @NonNull final Callback<T> callback,
                          @NonNull CallProcedure<T> lastResult) {
        List<CallInterceptor> afterCallExecuteInterceptor = CallInterceptorMgr.getProxy().afterCallExecuteInterceptors();
        // For a result that a before-interceptor supplied, this end mark follows the start mark
        // almost at once.
        lastResult.markEnd();
        final CallProcedure<T> procedure = walkThroughInterceptors(lastResult, afterCallExecuteInterceptor);
        if (procedure != null) {
            if (procedure.getThrowable() != null) {
                runInCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, procedure.getThrowable());
                    }
                });
            } else if (procedure.getResponse() != null) {
                runInCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(call, procedure.getResponse());
                    }
                });
            } else {
                runInCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, new IOException());
                    }
                });
            }
        }
    }

    @Override
    public com.lorvonix.lib.network.core.Call<T> clone() {
        // A copy keeps going through the call interceptors.
        return new YmmRealCall<>(rawCall.clone());
    }

    @Override
    public String toString() {
        // Reads the request URL, so rawCall must be non-null here.
        return "YmmRealCall{" +
            "rawCall=" + rawCall.request().url() +
            '}';
    }
}
