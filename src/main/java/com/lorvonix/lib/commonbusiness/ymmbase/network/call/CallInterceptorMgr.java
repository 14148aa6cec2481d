/*
 * Keeps one Proxy in a volatile static field, so configuring it on one thread is seen by calls on
 * any thread.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call;

import com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor.CallInterceptor;

import java.util.List;

/** Holds the app-wide source of the interceptors that {@link YmmRealCall} runs around each call. */
public final class CallInterceptorMgr {

    private static volatile Proxy sProxy;

    private CallInterceptorMgr() {
    }

    public static void configCallInterceptors(Proxy proxy) {
        sProxy = proxy;
    }

    public static Proxy getProxy() {
        // Null until configCallInterceptors has run; callers must check before asking for
        // interceptor lists.
        return sProxy;
    }

    public interface Proxy {
        List<CallInterceptor> beforeCallExecuteInterceptor();

        List<CallInterceptor> afterCallExecuteInterceptors();
    }
}
