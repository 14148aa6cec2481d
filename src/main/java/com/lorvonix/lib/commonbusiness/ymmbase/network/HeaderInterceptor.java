/*
 * OkHttp interceptor that stamps every outgoing request with a Client-Info header. On each
 * response it runs the registered actions for headers the response carries. One lazily created
 * instance holds the registered actions and the ClientParams. setParams must be called before the
 * first request because getClientInfo reads fields of clientParams.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import android.text.TextUtils;

import com.lorvonix.lib.network.core.okhttp.BaseInterceptor;
import com.lorvonix.lib.util.AppVersionMgr;
import com.lorvonix.lib.util.UniqueIdUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 注入自定义header，并在响应带有已注册的header时执行对应的处理
 */
public class HeaderInterceptor extends BaseInterceptor {

    public static final String HEADER_CI = "Client-Info";

    private static final String FORMAT = "%s/%s/%s/android";
    private ClientParams clientParams;
    /**
     * Keyed by header name. A LinkedHashMap keeps the actions running in registration order.
     */
    private Map<String, HeaderAction<Response>> headerActionMap = new LinkedHashMap<>();

    private static HeaderInterceptor sInstance;

    public static HeaderInterceptor getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads from each creating one.
        if (sInstance == null) {
            synchronized (HeaderInterceptor.class) {
                if (sInstance == null) {
                    sInstance = new HeaderInterceptor();
                }
            }
        }
        return sInstance;
    }

    @Override
    public Request manipulateRequest(Request request) {
        // header() replaces any existing Client-Info value rather than adding a second one.
        Request newReq = request.newBuilder()
            .header(HEADER_CI, getClientInfo()) //客户端信息
            .build();
        return newReq;
    }

    @Override
    public Response manipulateResponse(Response response) {
        Headers headers = response.headers();
        if (headerActionMap.size() > 0) {
            for (String key : headerActionMap.keySet()) {
                // An action fires only when its header is present with a non-empty value, and it
                // receives the whole response.
                if (!TextUtils.isEmpty(headers.get(key))) {
                    HeaderAction<Response> action = headerActionMap.get(key);
                    action.act(response);
                }
            }
        }
        return super.manipulateResponse(response);
    }

    public String getClientInfo() {
        // Joins device id, app type and version name with slashes and a fixed android suffix. For
        // example, id abc, type 1 and version 5.0 give abc/1/5.0/android.
        return String.format(FORMAT, UniqueIdUtil.genDeviceUniqueId(clientParams.appContext), clientParams.appType, AppVersionMgr.getVerName(clientParams.appContext));
    }

    public void registerHeaderAction(String key, HeaderAction<Response> headerAction) {
        // Null actions are rejected so manipulateResponse never calls act on null. Registering
        // again under the same key replaces the earlier action.
        if (headerAction == null) {
            throw new NullPointerException("headerAction==" + headerAction);
        }
        headerActionMap.put(key, headerAction);
    }

    public void unregisterHeaderAction(String key) {
        headerActionMap.remove(key);
    }

    public void setParams(ClientParams params) {
        this.clientParams = params;
    }
}
