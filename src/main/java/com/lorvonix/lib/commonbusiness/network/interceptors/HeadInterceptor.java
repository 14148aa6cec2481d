/*
 * Request interceptor whose manipulateRequest returns the request it receives unchanged.
 */
package com.lorvonix.lib.commonbusiness.network.interceptors;

import com.lorvonix.lib.network.core.okhttp.BaseInterceptor;

import okhttp3.Request;

public class HeadInterceptor extends BaseInterceptor {
    @Override
    public Request manipulateRequest(Request request) {
        return request;
    }
}
