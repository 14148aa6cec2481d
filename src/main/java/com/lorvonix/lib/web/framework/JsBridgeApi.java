/*
 * One bridge per WebView: connect attaches it, disconnect detaches it, isConnected reports which,
 * callJs sends a ToJsCode, and Factory makes bridges.
 */
package com.lorvonix.lib.web.framework;

import android.webkit.WebView;

import com.lorvonix.lib.web.framework.contract.ToJsCode;

/** The bridge between one WebView's page and the native request handlers. */
public interface JsBridgeApi {

    void connect(WebView webView);

    void disconnect();

    boolean isConnected();

    void callJs(ToJsCode code);

    interface Factory {
        JsBridgeApi get();
    }
}
