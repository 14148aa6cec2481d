/*
 * Decides how the login screen reacts to a request failure. Network errors open the login-failure
 * dialog, and a ResultCodeException with code -22 opens the wrong-client dialog. Every other error
 * goes to the shared ExceptionHandler built for the activity, and the returned flag reports
 * whether the error was handled.
 */
package com.fentadex.logistics.common.ui;

import app.util4.MiscUtil;
import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.ExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.IExceptionHandler;

class LoginExceptionHandler implements IExceptionHandler {
    final LoginVerifyActivity activity;

    ExceptionHandler delegate;

    LoginExceptionHandler(LoginVerifyActivity activity) {
        this.activity = activity;
        delegate = ExceptionHandler.create(activity);
    }

    @Override
    public boolean handle(Throwable error) {
        boolean handled;

        if (MiscUtil.isNetworkError(error)) {
            activity.showLoginFailDialog();
            handled = true;
        } else if (error instanceof ResultCodeException
                && (((ResultCodeException) error).getResultCode()
                == -22)) {
            activity.showWrongClientDialog();
            handled = true;
        } else {
            // Delegated errors return whatever the shared handler reports, which may be false.
            handled = delegate.handle(error);
        }
        return handled;
    }
}
