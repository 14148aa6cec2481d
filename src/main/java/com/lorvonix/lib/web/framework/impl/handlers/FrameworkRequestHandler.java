/*
 * Answers framework.isSupported by looking up the given group and method in the same manager the
 * router uses, so the answer matches whether routing would find a handler.
 */
package com.lorvonix.lib.web.framework.impl.handlers;

import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestMethod;
import com.lorvonix.lib.web.framework.ResultCode;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;
import com.lorvonix.lib.web.framework.impl.RHMFactory;

/** Lets the page ask whether the app answers a method ("group.method"). */
@JsRequestHandler(group = "framework", description = "框架")
public class FrameworkRequestHandler extends AbstractRequestHandler {

    @JsRequestMethod(methodName = "isSupported", description = "是否支持某方法")
    public JsResponse isSupported(JsRequest request) {
        // Missing keys read as empty strings, so a request without them asks about an empty group
        // and method.
        String group = request.getParams().optString("group");
        String method = request.getParams().optString("method");
        // The code is always SUCCESS; the result travels in data as the boolean supported.
        return JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS)
                .appendData("supported", RHMFactory.get().find(group, method) != null);
    }
}
