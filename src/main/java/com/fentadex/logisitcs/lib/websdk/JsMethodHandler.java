/*
 * Handles a call's params text and reports its outcome through the router's ResultCallback.
 */
package com.fentadex.logisitcs.lib.websdk;

import com.lorvonix.lib.web.framework.IJsRequestRouter;

/**
 * 处理Js方法调用的类
 */
public interface JsMethodHandler {

    void handleCall(String params, IJsRequestRouter.ResultCallback callback);
}
