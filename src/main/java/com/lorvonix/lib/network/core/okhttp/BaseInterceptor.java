/*
 * Gives OkHttp interceptors a template. intercept passes the outgoing request through one request
 * hook, lets the chain proceed, then passes the returned response through one response hook. The
 * two flags decide whether the plain hook or its OrThrow variant runs. By default each OrThrow
 * variant just calls the plain hook, so a subclass that overrides only the plain hooks behaves the
 * same either way. The helpers read the URL and the request and response bodies as text.
 */
package com.lorvonix.lib.network.core.okhttp;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Interceptor with hooks on the request before it goes out and on the response after it comes back.
 * Subclasses override manipulateRequest/Response, or the OrThrow variants when isRequestThrow /
 * isResponseThrow answer true.
 */
public abstract class BaseInterceptor implements Interceptor {

    protected final Charset mCharset = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The returned request replaces the original for the rest of the chain, and the returned
        // response is what the caller gets.
        request = isRequestThrow() ? manipulateRequestOrThrow(request) : manipulateRequest(request);
        Response response = chain.proceed(request);
        return isResponseThrow() ? manipulateResponseOrThrow(response) : manipulateResponse(response);
    }

    public Request manipulateRequest(Request request) {
        return request;
    }

    public Request manipulateRequestOrThrow(Request request) throws IOException {
        return manipulateRequest(request);
    }

    public Response manipulateResponse(Response response) {
        return response;
    }

    public Response manipulateResponseOrThrow(Response response) throws IOException {
        return manipulateResponse(response);
    }

    protected boolean isRequestThrow() {
        return false;
    }

    protected boolean isResponseThrow() {
        return false;
    }

    protected String getUrl(Request request) {
        return request.url().toString();
    }

    /** The request body as text in the body's charset (else the given one); null without a body. */
    protected String getRequestBody(Request request, Charset charset) throws IOException {
        RequestBody body = request.body();
        if (body == null) {
            return null;
        }
        Buffer buffer = new Buffer();
        // The body is copied into a separate buffer to be read as text. A charset declared on the
        // body's content type wins over the argument.
        body.writeTo(buffer);
        MediaType contentType = body.contentType();
        if (contentType != null && contentType.charset() != null) {
            charset = contentType.charset();
        }
        return buffer.readString(charset);
    }

    /** The response body as text, read without consuming it. */
    protected String getResponseBody(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        BufferedSource source = body.source();
        // The source is asked to buffer the whole body, and a clone of that buffer is read, so
        // whoever reads the body later still starts at its first byte. The whole body is therefore
        // held in memory.
        source.request(Long.MAX_VALUE);
        Charset charset = mCharset;
        MediaType contentType = body.contentType();
        if (contentType != null && contentType.charset() != null) {
            charset = contentType.charset();
        }
        return source.buffer().clone().readString(charset);
    }
}
