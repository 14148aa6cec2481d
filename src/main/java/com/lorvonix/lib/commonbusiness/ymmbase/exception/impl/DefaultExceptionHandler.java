/*
 * Reacts to known exception types by showing a user message through UiTools, as a toast or, for
 * one result code, an alert. It rethrows anything it does not recognise so the caller can deal
 * with it. The context given at construction is the only state and decides between alert and
 * toast. handleBlockException never blocks and always returns true.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.impl;

import android.app.Activity;
import android.content.Context;

import com.fentadex.logistics.solibs.Buddha;
import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.AuthFailException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.CookieNotSetAuthFailException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.ExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.HttpConnectTimeoutException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.HttpStatusCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.NetworkConnectionException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.SessionInvalidateException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.SocketTimeoutException;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

import org.apache.http.conn.HttpHostConnectException;

/**
 * 默认的异常处理器．处理逻辑比较粗暴，直接弹出dialog或toast．一般异常处理不会这么简单．请直接实现ExceptionHandler接口以自定义处理逻辑
 */
public class DefaultExceptionHandler implements ExceptionHandler {

    /**
     * May be null; only the -9999 path checks it before use.
     */
    private Context ctx;

    public DefaultExceptionHandler(Context ctx) {
        super();
        this.ctx = ctx;
    }

    @Override
    public void handleException(Exception e) throws Exception {
        if (e instanceof ResultCodeException) {
            ResultCodeException resultCodeExp = (ResultCodeException) e;
            // An Activity context gets a modal alert, any other context a toast, and a null
            // context shows nothing.
            if (resultCodeExp.getResultErrorCode() == -9999) {
                /*
                 * 这里是以特殊的错误编码，来区别当前的异常，不需要调用方置灰等操作而直接提示用户。
                 */
                if (ctx != null) {
                    if (ctx instanceof Activity) {
                        UiTools.showSimpleAlert(resultCodeExp.getMessage(), ctx);
                    } else {
                        UiTools.showToast(ctx, resultCodeExp.getMessage());
                    }
                }
            } else {
                HandlerResultCodeException((ResultCodeException) e);
            }

        } else if (e instanceof SocketTimeoutException) {
            // This is the package's own SocketTimeoutException, not the java.net one, so java.net
            // timeouts match no branch and reach the final rethrow.
            UiTools.showToast(ctx, R.string.alert_transfer_time_out);
        } else if (e instanceof HttpStatusCodeException) {
            // The toast text is the exception's own message, unlike the neighbouring branches that
            // use fixed string resources.
            UiTools.showToast(ctx, e.getMessage());
        } else if (e instanceof HttpConnectTimeoutException) {
            UiTools.showToast(ctx, R.string.alert_network_connect_time_out);
        } else if (e instanceof NetworkConnectionException) {
            UiTools.showToast(ctx, R.string.alert_network_connect_fail);
        } else if (e instanceof AuthFailException) {
            UiTools.showToast(ctx, R.string.alert_auth_has_problem);
        } else if (e instanceof SessionInvalidateException) {
            UiTools.showToast(ctx, "认证状态出现问题，操作失败！");
        } else if (e instanceof CookieNotSetAuthFailException) {
            UiTools.showToast(ctx, "认证出现问题，操作失败！（Cookie未设置）");
        } else if (e instanceof HttpHostConnectException) {
            UiTools.showToast(ctx, R.string.alert_exception_cant_connect_to_server);
        } else if (e instanceof Buddha.AlgorithmInvalidateException) {
            UiTools.showToast(ctx, "安全配置失效，请重试！");
        } else {
            // Unrecognised exceptions are rethrown unchanged, so callers must be ready to handle
            // them.
            throw e;
        }
    }

    private void HandlerResultCodeException(ResultCodeException e) throws Exception {
        // A null or empty message leaves nothing to show, so the exception is rethrown instead of
        // toasting a blank.
        if (e.getMessage() == null || e.getMessage().length() <= 0) {
            throw e;
        }
        UiTools.showToast(ctx, e.getMessage());
    }

    /**
     * 不做拦截处理
     *
     * @param exception the exception to handle
     * @return 始终返回true
     */
    @Override
    public boolean handleBlockException(Exception exception) throws Exception {
        // Shows nothing and never throws, whatever the exception.
        return true;
    }
}
