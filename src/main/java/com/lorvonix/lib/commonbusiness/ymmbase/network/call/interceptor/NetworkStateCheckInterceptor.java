/*
 * Before a call, marks the procedure failed with NetworkNotConnectException when offline; it
 * returns the procedure rather than null, so the chain is not aborted.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.call.interceptor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.NetworkNotConnectException;
import com.lorvonix.lib.commonbusiness.ymmbase.network.call.CallProcedure;

/** Fails the call at once with {@link NetworkNotConnectException} when the device is offline. */
public class NetworkStateCheckInterceptor implements CallInterceptor {

    private final Context context;

    public NetworkStateCheckInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public <T> CallProcedure<T> intercept(CallProcedure<T> input) {
        // Only a procedure with no error and no response yet is checked; after a call or another
        // failure it passes unchanged.
        if (input != null && input.getThrowable() == null && input.getResponse() == null && !isConnected()) {
            input.setThrowable(new NetworkNotConnectException());
        }
        return input;
    }

    private boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            // With no ConnectivityManager the device counts as connected and the call goes ahead.
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
