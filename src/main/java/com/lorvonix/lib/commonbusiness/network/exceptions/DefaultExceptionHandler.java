/*
 * Turns any throwable into a message for the user. A non-empty message is shown as an alert when
 * the context is an Activity and as a toast otherwise. Without a message, a ResultCodeException
 * shows its code and anything else shows a fixed text.
 */
package com.lorvonix.lib.commonbusiness.network.exceptions;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.util.UiTools;

public class DefaultExceptionHandler {
    private Context ctx;
    public DefaultExceptionHandler(Context ctx) {
        this.ctx = ctx;
    }

    public void handleException(Throwable e) {
        // A null message counts as empty here, just as an empty string does.
        if (!TextUtils.isEmpty(e.getMessage())) {
            if (ctx instanceof Activity) {
                UiTools.showSimpleAlert(ctx, e.getMessage());
            } else {
                UiTools.showToast(ctx, e.getMessage());
            }
        } else {
            if (e instanceof ResultCodeException) {
                ResultCodeException rce = (ResultCodeException) e;
                // For example, a ResultCodeException with result code 500 and no message shows a
                // toast reading Error![500].
                UiTools.showToast(ctx, "Error![" + rce.getResultCode() + "]");
            } else {
                UiTools.showToast(ctx, "未知错误!");
            }
        }

    }
}
