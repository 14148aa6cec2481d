/*
 * Groups the interfaces that handle JsRequest objects: two listener shapes that answer through a
 * ResultCallback, and a router with a synchronous path returning a JsResponse, an asynchronous
 * path and a notify path.
 */
package com.fentadex.logisitcs.lib.websdk;

import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;

/**
 * 请求处理接口类
 */

public interface JsRequestHandlers {

    interface JsRequestListener {
        void handleRequest(JsRequest request, IJsRequestRouter.ResultCallback callback);
    }

    interface JsRequestHandler2 {
        void handleRequest(JsRequest request, IJsRequestRouter.ResultCallback callback);
    }

    interface JsRequestRouter {

        JsResponse handleSync(JsRequest request);

        void handleAsync(JsRequest request, IJsRequestRouter.ResultCallback callback);

        void handleNotify(JsRequest request, IJsRequestRouter.ResultCallback callback);
    }

}
