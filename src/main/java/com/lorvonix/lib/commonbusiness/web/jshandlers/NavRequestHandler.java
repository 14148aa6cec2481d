/*
 * Turns bridge calls into Android navigation: opening a scheme through Router, opening a URL in
 * whatever app handles ACTION_VIEW, and showing the dialer with a number filled in. The two open
 * methods go through resolveActivity, which starts an Activity only when the PackageManager finds
 * one. A false result from it maps to NOT_SUPPORT rather than to an error. Any exception,
 * including a missing url or telephone parameter, is caught and becomes an exception response,
 * with the logged message prefixed ERR_NATIVE_EXCEPTION.
 */
package com.lorvonix.lib.commonbusiness.web.jshandlers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.web.framework.AbstractRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestHandler;
import com.lorvonix.lib.web.framework.JsRequestMethod;
import com.lorvonix.lib.web.framework.ResultCode;
import com.lorvonix.lib.web.framework.impl.JsRequest;
import com.lorvonix.lib.web.framework.impl.JsResponse;
import com.lorvonix.lib.web.framework.utils.LogHelper;

@JsRequestHandler(description = "页面跳转相关", group = "navigation")
public final class NavRequestHandler extends AbstractRequestHandler implements Demands.NavDemand {

    /**
     * Stored exactly as passed to create, not converted to the application context, and used to
     * start every Activity.
     */
    private Context context;

    /**
     * 打开拨号页面
     */
    @JsRequestMethod(description = "打开拨号页面", methodName = "dial")
    @Override
    public JsResponse dial(JsRequest request) {
        JsResponse response;
        // Starts empty so the catch branch can still log it when reading the parameter is what
        // threw.
        String tel = "";
        try {
            tel = request.getParams().getString("telephone");
            dialInternal(tel);
            LogHelper.logInfo(new LogHelper.Builder(1).setScenario("h5_call_native")
                    .setMethod("dial")
                    .setParams(tel));
            response = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logInfo(new LogHelper.Builder(0).setScenario("h5_call_native")
                    .setMethod("dial")
                    .setParams(tel)
                    .setErrorMsg("ERR_NATIVE_EXCEPTION:" + e.getMessage()));
            response = JsResponse.getFromException(request.getCallbackId(), e);
        }
        return response;
    }

    /**
     * 打开schema
     */
    @JsRequestMethod(description = "打开schmea", methodName = "openSchema")
    @Override
    public JsResponse openSchema(JsRequest request) {
        JsResponse response;
        try {
            String schema = request.getParams().getString("url");
            // Logged with the success flag before the outcome is known, so a NOT_SUPPORT result
            // still leaves a success log entry.
            LogHelper.logInfo(new LogHelper.Builder(1).setScenario("h5_call_native")
                    .setMethod("openSchema")
                    .setParams(schema));
            if (openSchema(context, schema)) {
                response = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
            } else {
                response = JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.NOT_SUPPORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logInfo(new LogHelper.Builder(0).setScenario("h5_call_native")
                    .setMethod("openSchema")
                    .setErrorMsg("ERR_NATIVE_EXCEPTION:" + e.getMessage()));
            response = JsResponse.getFromException(request.getCallbackId(), e);
        }
        return response;
    }

    /**
     * 打开浏览器
     */
    @JsRequestMethod(methodName = "openBrowser")
    @Override
    public JsResponse openBrowser(JsRequest request) {
        String url = "";
        try {
            url = request.getParams().getString("url");
            LogHelper.logInfo(new LogHelper.Builder(1).setScenario("h5_call_native")
                    .setMethod("openBrowser")
                    .setParams(url));
            // Uri.parse does not validate the string, so an unusable URL shows up only at
            // resolution, as NOT_SUPPORT.
            boolean canResolved = openBrowser(context, Uri.parse(url));
            if (canResolved) {
                return JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.SUCCESS);
            } else {
                return JsResponse.getFromResultCode(request.getCallbackId(), ResultCode.NOT_SUPPORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.logInfo(new LogHelper.Builder(0).setScenario("h5_call_native")
                    .setMethod("openBrowser")
                    .setParams(url)
                    .setErrorMsg("ERR_NATIVE_EXCEPTION:" + e.getMessage()));
            return JsResponse.getFromException(request.getCallbackId(), e);
        }
    }

    /**
     * 打开给定的schema
     *
     * @return true 可以成功执行
     */
    private boolean openSchema(Context context, String schema) {
        // Null or empty strings are rejected before Router sees them, so they give NOT_SUPPORT
        // rather than an exception.
        if (TextUtils.isEmpty(schema)) {
            return false;
        }
        Intent intent = com.lorvonix.lib.scheme.Router.route(context, Uri.parse(schema));
        // A null Intent from Router is also reported as unsupported.
        if (intent == null) {
            return false;
        }
        return resolveActivity(context, intent);
    }

    /**
     * 用浏览器打开给定地址
     *
     * @return true 可以找到处理activity
     */
    private boolean openBrowser(Context context, Uri webUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(webUri);
        return resolveActivity(context, intent);
    }

    /**
     * 有可处理的activity时启动它
     *
     * @return true 可以成功执行
     */
    private boolean resolveActivity(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits matching to activities in the DEFAULT category, the ones
        // startActivity would choose for an implicit Intent. When nothing matches, the method
        // returns false without starting anything.
        if (intent == null
                || intent.resolveActivityInfo(context
                .getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * 跳转到拨号，不需要权限
     */
    private void dialInternal(String telephone) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed. The prefix is joined as is, so 123 becomes tel:123. FLAG_ACTIVITY_NEW_TASK lets
        // the start work from a context that is not an Activity.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static NavRequestHandler create(Context context) {
        return new NavRequestHandler(context);
    }

    private NavRequestHandler(Context context) {
        this.context = context;
    }

}
