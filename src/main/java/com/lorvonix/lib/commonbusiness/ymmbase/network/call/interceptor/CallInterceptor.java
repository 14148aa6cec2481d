package com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor;

import com.lorvonix.lib.commonbusiness.ymmbase.network.call.CallProcedure;

/** Runs before or after a call; returns the procedure to go on with, or null to abort. */
public interface CallInterceptor {
    <T> CallProcedure<T> intercept(CallProcedure<T> input);
}
