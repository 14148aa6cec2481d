/*
 * Serves user information to pages from a Supplier given at creation, and delivers the answer
 * through the router's ResultCallback rather than as a return value. Each call invokes the
 * supplier once. A non-null map becomes the response data, and null switches to an error response
 * with the FAIL_TO_GET_USER_INFO code and message.
 */
package com.lorvonix.lib.commonbusiness.web.jshandlers;

import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.IJsRequestRouter;
import com.lorvonix.lib.web.framework.JsAsyncRequestMethod;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.ResultCode;
import com.lorvonix.lib.web.framework.Supplier;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;
import com.lorvonix.lib.web.framework.utils.Checks;
import com.lorvonix.lib.web.framework.utils.LogHelper;

import java.util.Map;

@JsRequestHandler(description = "基础相关", group = "user")
public final class UserRequestHandler extends AbstractRequestHandler implements Demands.UserDemand {

    private Supplier<Map<String, Object>> userInfoSupplier;

    /**
     * 获取用户信息
     */
    @JsAsyncRequestMethod(description = "获取用户信息", methodName = "getUserInfo")
    @Override
    public void getUserInfo(JsRequest request, IJsRequestRouter.ResultCallback callback) {
        JsResponse response = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
        Map<String, Object> map = getUserInfo();
        if (map != null) {
            response.setData(map);
        } else {
            // A new JsResponse replaces the success one, so the failure carries only the callback
            // id, reason and code.
            response = new JsResponse();
            response.setCallbackId(request.getCallbackId());
            response.setReason(ErrorCode.FAIL_TO_GET_USER_INFO.getErrorMessage());
            response.setResultCode(ErrorCode.FAIL_TO_GET_USER_INFO.getErrorCode());
        }
        LogHelper.logInfo(new LogHelper.Builder(Checks.checkRet(map).result)
                .setScenario("h5_call_native")
                .setMethod("getUserInfo")
                .setErrorMsg(Checks.checkRet(map).message));
        // The callback is called once on the calling thread, after the log entry and before the
        // method returns.
        callback.call(response);
    }

    private Map<String, Object> getUserInfo() {
        // Whatever the supplier returns is passed on unchanged, including null.
        return userInfoSupplier.get();
    }

    public static UserRequestHandler create(Supplier<Map<String, Object>> userInfoSupplier) {
        return new UserRequestHandler(userInfoSupplier);
    }

    private UserRequestHandler(Supplier<Map<String, Object>> userInfoSupplier) {
        this.userInfoSupplier = userInfoSupplier;
    }
}
