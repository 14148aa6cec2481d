/*
 * Runnable posted by the proxy callback on failure. It shows the exception's text as a toast on
 * the config screen.
 */
package com.fentadex.logistics.common.ui;

import java.io.IOException;

import app.util4.UiHelper;

class ProxyFailureRunnable implements Runnable {
    final ConfigChangeProxyCallback outer;
    final IOException exception;

    ProxyFailureRunnable(ConfigChangeProxyCallback outer, IOException exception){
        this.outer = outer;
        this.exception = exception;
    }

    @Override
    public void run() {
        // With no exception it shows the literal text "null", so the toast always gets a string.
        UiHelper.showToast(outer.activity, exception == null ? "null" : exception.toString());
    }
}
