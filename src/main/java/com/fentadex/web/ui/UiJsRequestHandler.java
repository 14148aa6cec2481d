/*
 * Native side of the "ui" script group. Each annotated method serves one script call: it unpacks
 * the JSON params, delegates to a UiActionCallback and answers with a JsResponse keyed by the
 * callback id. Calls without params always answer SUCCESS. Setters answer SUCCESS or UNKNOWN_ERROR
 * according to the callback's boolean, and a JSONException from missing keys becomes an exception
 * response. Each call is logged under the h5_call_native scenario, with RESULT_OK before
 * delegating or RESULT_FAIL on a parse error, and instances come only from create.
 */
package com.fentadex.web.ui;

import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestMethod;
import com.lorvonix.lib.web.framework.ResultCode;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;
import com.lorvonix.lib.web.framework.utils.Checks;
import com.lorvonix.lib.web.framework.utils.LogHelper;

import org.json.JSONException;

/**
 * The JsRequestMethod names below are the names page script calls within this group.
 */
@JsRequestHandler(group = "ui", description = "页面相关")
public final class UiJsRequestHandler extends AbstractRequestHandler implements UiJsRequestApi {

    /**
     * Receives every action; in BaseWebActivity this is a TitleBarWebActions.
     */
    private UiActionCallback callback;

    private UiJsRequestHandler(UiActionCallback callback) {
        this.callback = callback;
    }

    public static UiJsRequestHandler create(UiActionCallback callback) {
        return new UiJsRequestHandler(callback);
    }

    @JsRequestMethod(methodName = "closeWindow", description = "关闭当前页面")
    @Override
    public JsResponse closeWindow(JsRequest jsRequest) {
        // The success response is built before callback.closeWindow runs and is returned whatever
        // closing does.
        JsResponse result = JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.SUCCESS);

        callback.closeWindow();

        LogHelper.logInfo(new LogHelper.Builder(Checks.RESULT_OK)
                .setScenario("h5_call_native")
                .setMethod("closeWindow"));
        return result;
    }

    @JsRequestMethod(methodName = "setTitle", description = "设置标题")
    @Override
    public JsResponse setTitle(JsRequest jsRequest) {
        JsResponse result;

        try {
            // getString throws JSONException when "title" is missing or null; for example, params
            // {} yields getFromException, while {"title":"Orders"} calls setTitle and yields
            // SUCCESS.
            String title = jsRequest.getParams().getString("title");
            LogHelper.logInfo(new LogHelper.Builder(Checks.RESULT_OK)
                    .setScenario("h5_call_native")
                    .setMethod("setTitle")
                    .setParams(title)
            );

            // UNKNOWN_ERROR is chosen only when the callback reports false.
            if (callback.setTitle(title)) {
                result = JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.SUCCESS);
            } else {
                result = JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.UNKNOWN_ERROR);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogHelper.logInfo(new LogHelper.Builder(Checks.RESULT_FAIL)
                    .setScenario("h5_call_native")
                    .setMethod("setTitle")
                    .setErrorMsg(e.getMessage()));
            result = JsResponse.getFromException(jsRequest.getCallbackId(), e);
        }

        return result;
    }

    @JsRequestMethod(methodName = "setTitleBarColor", description = "设置标题栏背景颜色")
    @Override
    public JsResponse setTitleBarColor(JsRequest jsRequest) {
        JsResponse result;

        try {
            // The color is passed on unchecked; BaseWebActivity ignores values without a leading
            // #, yet TitleBarWebActions still reports true, so the answer is SUCCESS.
            String color = jsRequest.getParams().getString("color");
            LogHelper.logInfo(new LogHelper.Builder(Checks.RESULT_OK)
                    .setScenario("h5_call_native")
                    .setMethod("setTitleBarColor")
                    .setParams(color)
            );

            if (callback.setTitleBarColor(color)) {
                result = JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.SUCCESS);
            } else {
                result = JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.UNKNOWN_ERROR);
            }

        } catch (JSONException e) {
            e.printStackTrace();

            LogHelper.logInfo(new LogHelper.Builder(Checks.RESULT_FAIL)
                    .setScenario("h5_call_native")
                    .setMethod("setTitleBarColor")
                    .setErrorMsg(e.getMessage())
            );

            result = JsResponse.getFromException(jsRequest.getCallbackId(), e);
        }

        return result;
    }

    @JsRequestMethod(methodName = "hideStatusBar", description = "隐藏statusBar")
    @Override
    public JsResponse hideStatusBar(JsRequest jsRequest) {
        // No params are read, so any request succeeds.
        callback.hideStatusBar();

        LogHelper.logInfo(new LogHelper.Builder(Checks.RESULT_OK)
                .setScenario("h5_call_native")
                .setMethod("hideStatusBar")
        );
        return JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.SUCCESS);
    }

    @JsRequestMethod(methodName = "showStatusBar", description = "显示StatusBar")
    @Override
    public JsResponse showStatusBar(JsRequest jsRequest) {
        callback.showStatusBar();

        LogHelper.logInfo(new LogHelper.Builder(Checks.RESULT_OK)
                .setScenario("h5_call_native")
                .setMethod("showStatusBar")

        );
        return JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.SUCCESS);
    }

    @JsRequestMethod(methodName = "setRightButtonAction")
    @Override
    public JsResponse setRightButtonAction(JsRequest jsRequest) {
        JsResponse result;

        try {
            // Params are logged as JSON text before any check; String.valueOf writes "null" when
            // the request has none.
            LogHelper.logInfo(new LogHelper.Builder(Checks.RESULT_OK)
                    .setScenario("h5_call_native")
                    .setMethod("setRightButtonAction")
                    .setParams(String.valueOf(jsRequest.getParams()))
            );

            // Null params short-circuit to UNKNOWN_ERROR without calling the callback. Text and
            // action are both required, so {"text":"Share"} alone throws JSONException and yields
            // an exception response.
            if (jsRequest.getParams() != null && callback.setRightButtonAction(
                    jsRequest.getParams().getString("text"),
                    jsRequest.getParams().getString("action")
            )
                    ) {
                result = JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.SUCCESS);
            } else {
                result = JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.UNKNOWN_ERROR);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogHelper.logInfo(new LogHelper.Builder(Checks.RESULT_FAIL)
                    .setScenario("h5_call_native")
                    .setMethod("setRightButtonAction")
                    .setErrorMsg(e.getMessage()));

            result = JsResponse.getFromException(jsRequest.getCallbackId(), e);
        }

        return result;
    }

    @JsRequestMethod(methodName = "setLeftButtonAction")
    @Override
    public JsResponse setLeftButtonAction(JsRequest jsRequest) {
        JsResponse result;

        try {
            LogHelper.logInfo(new LogHelper.Builder(Checks.RESULT_OK)
                    .setScenario("h5_call_native")
                    .setMethod("setLeftButtonAction")
                    .setParams(String.valueOf(jsRequest.getParams()))
            );

            // Same rules as setRightButtonAction: null params give UNKNOWN_ERROR, and a missing
            // text or action gives an exception response.
            if (jsRequest.getParams() != null && callback.setLeftButtonAction(
                    jsRequest.getParams().getString("text"),
                    jsRequest.getParams().getString("action")
            )
                    ) {
                result = JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.SUCCESS);
            } else {
                result = JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.UNKNOWN_ERROR);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            LogHelper.logInfo(new LogHelper.Builder(Checks.RESULT_FAIL)
                    .setScenario("h5_call_native")
                    .setMethod("setLeftButtonAction")
                    .setErrorMsg(e.getMessage()));

            result = JsResponse.getFromException(jsRequest.getCallbackId(), e);
        }

        return result;
    }

    @JsRequestMethod(methodName = "reload")
    @Override
    public JsResponse reload(JsRequest jsRequest) {
        // The reload is requested before logging, and the reply is SUCCESS whether or not the page
        // loads.
        callback.reload();
        LogHelper.logInfo(new LogHelper.Builder(Checks.RESULT_OK)
                .setScenario("h5_call_native")
                .setMethod("reload")
        );
        return JsResponse.getFromResultCode(jsRequest.getCallbackId(), ResultCode.SUCCESS);
    }

    /**
     * Implemented by the native screen. The boolean methods choose between SUCCESS and
     * UNKNOWN_ERROR, while the void ones cannot fail as far as the script sees.
     */
    public interface UiActionCallback {

        void hideStatusBar();

        void showStatusBar();

        boolean setTitle(String title);

        boolean setTitleBarColor(String color);

        boolean setRightButtonAction(String text, String action);

        boolean setLeftButtonAction(String text, String action);

        void reload();

        void closeWindow();
    }
}
