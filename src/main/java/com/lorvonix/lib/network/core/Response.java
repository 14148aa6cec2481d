/*
 * Lets callers read status, headers and bodies without touching the retrofit type; every accessor
 * forwards to the wrapped response, which getRawResponse still exposes.
 */
package com.lorvonix.lib.network.core;

import okhttp3.Headers;
import okhttp3.ResponseBody;

/** Wraps a retrofit2.Response. */
public class Response<T> {

    private final retrofit2.Response<T> rawResponse;

    public Response(retrofit2.Response<T> rawResponse) {
        this.rawResponse = rawResponse;
    }

    public retrofit2.Response<T> getRawResponse() {
        return rawResponse;
    }

    public int code() {
        return rawResponse.code();
    }

    public String message() {
        return rawResponse.message();
    }

    public Headers headers() {
        return rawResponse.headers();
    }

    public boolean isSuccessful() {
        return rawResponse.isSuccessful();
    }

    /**
     * Null when the response was not successful; the error text is then in errorBody.
     */
    public T body() {
        return rawResponse.body();
    }

    public ResponseBody errorBody() {
        return rawResponse.errorBody();
    }
}
