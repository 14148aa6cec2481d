/*
 * Rewrites outgoing requests in up to three chained steps. First it deflate-compresses the body
 * when Enable-Request-Deflate is "1". Then it adds an Authorization header and a YSession header
 * from the SecurityCenter singleton unless the With-Auth or Set-Cookie marker says otherwise. Each
 * step builds on the previous step's result, while the marker checks read the incoming request. On
 * the way back, a non-empty YSession response header replaces the session stored in
 * SecurityCenter, so later requests send it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityConstants;
import com.lorvonix.lib.network.core.okhttp.BaseInterceptor;
import com.lorvonix.lib.util.StringUtil;
import com.lorvonix.lib.util.logger.LogUtils;

import java.io.IOException;
import java.util.zip.Deflater;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.DeflaterSink;
import okio.Okio;

public class CommonInterceptor extends BaseInterceptor {

    @Override
    public Request manipulateRequest(Request request) {
        Request result = request;
        RequestBody body = request.body();
        if (body != null && "1".equals(request.header("Enable-Request-Deflate"))) {
            //请求压缩
            result = request.newBuilder()
                    .removeHeader("Enable-Request-Deflate")
                    .method(request.method(), deflateCompress(body))
                    .build();
        }

        // An absent With-Auth header counts as "1"; any other value skips this step and leaves the
        // marker header on the request.
        if (request.header("With-Auth") == null
                || "1".equals(request.header("With-Auth"))) {
            String auth = SecurityCenter.getInstance().getBasicAuthentication();
            if (TextUtils.isEmpty(auth)) {
                LogUtils.e("request with Auth, but Auth value is Empty!");

                // An 18-character random string is sent in place of the missing credential, so the
                // header is never empty.
                auth = StringUtil.getRandomString(18);
            }
            result = result.newBuilder()
                    .removeHeader("With-Auth")
                    .addHeader("Authorization", auth)
                    .build();
        }

        if (request.header("Set-Cookie") == null
                || "1".equals(request.header("Set-Cookie"))) {
            String value = SecurityCenter.getInstance().getYsession();
            if (TextUtils.isEmpty(value)) {
                LogUtils.e("request with Cookie, but Cookie is Empty!");
                // An empty session is reported to SecurityCenter as AUTH_ERROR, yet the request
                // still goes out with an empty YSession header.
                SecurityCenter.getInstance().dealWrongStatus(SecurityConstants.Status.AUTH_ERROR);
                value = "";
            }
            result = result.newBuilder()
                    .removeHeader("Set-Cookie")
                    .addHeader("YSession", value)
                    .build();
        }

        return result;
    }

    @Override
    public Response manipulateResponse(Response response) {
        String ySession = response.header("YSession");
        // Only a non-empty value overwrites the stored session; responses without the header keep
        // the old one.
        if (!TextUtils.isEmpty(ySession)) {
            SecurityCenter.getInstance().setYsession(response.header("YSession"));
        }
        return super.manipulateResponse(response);
    }

    private RequestBody deflateCompress(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                // -1 tells OkHttp the length is unknown, since the compressed size is only known
                // after writing, so the body is sent chunked.
                return -1;//don't know
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink deflateSink = Okio.buffer(new DeflaterSink(sink,
                        new Deflater()));

                body.writeTo(deflateSink);

                // Make sure that we emit a trailing empty block.
                deflateSink.close();
            }
        };
    }
}
