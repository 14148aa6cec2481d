/*
 * OkHttp interceptor that adds a "requestId" header, taken from IdUtil, to each outgoing request
 * before passing it down the chain.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor;

import com.lorvonix.lib.commonbusiness.ymmbase.util.IdUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddIdInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        Request.Builder newReqBuilder = req.newBuilder();
        String reqId = IdUtil.requestId();
        // addHeader appends rather than replaces, so a request that already has this header would
        // carry two values.
        newReqBuilder = newReqBuilder.addHeader("requestId", reqId);
        req = newReqBuilder.build();
        return chain.proceed(req);
    }
}
