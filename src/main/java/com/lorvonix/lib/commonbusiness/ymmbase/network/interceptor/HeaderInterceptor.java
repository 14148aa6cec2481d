/*
 * A shared singleton that stamps each outgoing request with a Client-Info header and hands
 * incoming responses to callbacks registered by header name. Client-Info is built from the
 * ClientParams given to setParams. That call must come before the first request, because
 * getClientInfo reads its fields directly. Callbacks live in an insertion-ordered map and fire
 * only for headers present with a non-empty value.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.network.ClientParams;
import com.lorvonix.lib.commonbusiness.ymmbase.network.HeaderAction;
import com.lorvonix.lib.network.core.okhttp.BaseInterceptor;
import com.lorvonix.lib.util.AppVersionMgr;
import com.lorvonix.lib.util.UniqueIdUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 统一处理请求头和响应头
 * 使用到的header:Client-Info
 */

public class HeaderInterceptor extends BaseInterceptor {

    public final static String HEADER_CI = "Client-Info";

    /**
     * format=设备Id/应用类型/app版本号/android
     */
    private static final String FORMAT = "%s/%s/%s/android";

    private static HeaderInterceptor sInstance;
    private ClientParams clientParams;

    public static HeaderInterceptor getInstance() {
        if (sInstance == null) {
            synchronized (HeaderInterceptor.class) {
                if (sInstance == null) {
                    sInstance = new HeaderInterceptor();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keyed by response header name; registering a key again replaces its action but keeps its
     * original place in iteration order.
     */
    private Map<String, HeaderAction<Response>> headerActionMap = new LinkedHashMap<>();

    @Override
    public Request manipulateRequest(Request request) {
        // addHeader appends, so a Client-Info already on the request is kept alongside the new
        // one.
        return request.newBuilder()
                .addHeader(HEADER_CI, getClientInfo())
                .build();
    }

    @Override
    public Response manipulateResponse(Response response) {
        Headers headers = response.headers();
        if (headerActionMap.size() > 0) {
            Set<String> keys = headerActionMap.keySet();
            for (String key : keys) {
                if (!TextUtils.isEmpty(headers.get(key))) {
                    HeaderAction<Response> action = headerActionMap.get(key);
                    // Each action receives the whole response, not just the header value.
                    action.act(response);
                }
            }
        }
        return super.manipulateResponse(response);
    }

    public String getClientInfo() {
        // Produces device id, app type and version name joined by slashes, ending in "/android".
        return String.format(FORMAT,
                UniqueIdUtil.genDeviceUniqueId(clientParams.appContext),
                clientParams.appType,
                AppVersionMgr.getVerName(clientParams.appContext));
    }

    public void registerHeaderAction(String headerKey, HeaderAction<Response> headerAction) {
        if (headerAction == null) {
            throw new NullPointerException("headerAction==" + headerAction);
        }
        headerActionMap.put(headerKey, headerAction);
    }

    public void unregisterHeaderAction(String headerKey) {
        headerActionMap.remove(headerKey);
    }

    public void setParams(ClientParams clientParams) {
        this.clientParams = clientParams;
    }
}
