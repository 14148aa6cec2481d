package com.lorvonix.lib.commonbusiness.network.interceptors;

import com.lorvonix.lib.network.core.okhttp.BaseInterceptor;

import http.HttpRequest;

/**
 * Every request is passed on unchanged.
 */
public class HeadInterceptor extends BaseInterceptor {
    @Override
    public HttpRequest manipulateRequest(HttpRequest request) {
        return request;
    }
}
