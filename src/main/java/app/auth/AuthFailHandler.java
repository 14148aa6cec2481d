/*
 * Decides whether request callbacks may continue after an error. An auth or session failure
 * flagged for a forced alert sends an in-process broadcast and returns false. The same types
 * without the flag return true, and any other exception is rethrown.
 */
package app.auth;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.service.SessionMonitor;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.AuthFailException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.SessionInvalidateException;

@SuppressLint("InlinedApi")
public class AuthFailHandler {
    /**
     * Throws the given exception unchanged.
     */
    public static void rethrow(Exception exception) throws Exception {
        throw exception;
    }

    /**
     * A null argument matches neither branch, so throw null raises a NullPointerException.
     */
    public static boolean handleAuthFailure(Exception exception) throws Exception{
        if(exception instanceof AuthFailException) {
            AuthFailException authFail = (AuthFailException)exception;
            if(authFail.isNeedForceAlert()) {
                Intent intent = new Intent(SessionMonitor.ACTION_AUTH_FAIL);
                // LocalBroadcastManager delivers only to receivers in this process registered for
                // the action.
                LocalBroadcastManager.getInstance(LogisticsApplication.getInstance().getBaseContext()).sendBroadcast(intent);
                return false;
            }
        } else if(exception instanceof SessionInvalidateException) {
            SessionInvalidateException sessionInvalidate = (SessionInvalidateException)exception;
            if(sessionInvalidate.isNeedForceAlert()) {
                Intent intent = new Intent(SessionMonitor.ACTION_SESSION_INVALIDATE);
                LocalBroadcastManager.getInstance(LogisticsApplication.getInstance().getBaseContext()).sendBroadcast(intent);
                return false;
            }
        } else {
            throw exception;
        }
        return true;
    }
}
