/*
 * Configures a WebView for JavaScript pages and passes its chrome events to listeners supplied by
 * the caller. The constructor applies the settings and installs the inner chrome client. That
 * client forwards titles and window-close requests, drives the optional progress bar and shows
 * JavaScript alerts as native dialogs. dispatchEvent sends nothing until attachBridge has
 * connected a bridge. release disconnects the bridge and clears the factory's request handlers.
 */
package com.fentadex.web.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorvonix.lib.commonbusiness.web.jsbridge.YmmJsContract;
import com.lorvonix.lib.web.framework.JsBridgeApi;
import com.lorvonix.lib.web.framework.contract.EventContract;
import com.lorvonix.lib.web.framework.impl.RHMFactory;

import java.io.File;

import org.json.JSONObject;

public class WebViewManager {

    /**
     * The context comes from the WebView on each call, so it works only once webView is set; the
     * constructor sets it before initWebView runs.
     */
    protected Context getContext() {
        return webView.getContext();
    }

    public interface OnTitleListener {
        void onTitle(String title);
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * The manager's listeners and progress bar are read when each callback fires, so listeners set
     * after construction still take effect.
     */
    class WebChromeClientImpl extends WebChromeClient {
        private WebChromeClientImpl() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleListener != null) {
                titleListener.onTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is shown while progress is below 100 and hidden at exactly 100; for example,
            // 40 shows it at 40, and 100 fills it and then hides it.
            if (progressBar != null) {
                if (newProgress < 100) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }

        @Override
        public boolean onJsAlert(final WebView view, String url, final String message, final JsResult result) {
            // Returning true makes this client own the alert, so result must be confirmed on every
            // path or the page's script stays blocked; the dialog path confirms on dismiss, and
            // every other path confirms at once below.
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                // A finishing activity cannot host a dialog, so that case falls through to the
                // immediate confirm.
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("提示");
                            builder.setMessage(message);
                            builder.setPositiveButton("好的", null);
                            AlertDialog dialog = builder.show();
                            // Confirming on dismiss covers the positive button and every other way
                            // the dialog can close.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface d) {
                                    result.confirm();
                                }
                            });
                        }
                    });
                    return true;
                }
            }
            result.confirm();
            return true;
        }
    }

    protected JsBridgeApi bridgeApi;
    protected WebView webView;
    private ProgressBar progressBar;
    private OnTitleListener titleListener;
    private OnCloseListener closeListener;

    public WebViewManager(WebView webView, ProgressBar progressBar) {
        this.webView = webView;
        this.progressBar = progressBar;
        initWebView();
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void setOnTitleListener(OnTitleListener listener) {
        this.titleListener = listener;
    }

    /**
     * Runs from the constructor before any listener or bridge is set, so it must not depend on
     * them.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        // Images load automatically from API 19 onward and are held back on older releases.
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(
                getContext().getCacheDir().getAbsolutePath() + File.pathSeparator + "AppWebCache" + File.separator);
        settings.setDatabaseEnabled(true);
        // Drop the interfaces that older system WebViews expose to JavaScript
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 16) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setWebChromeClient(new WebChromeClientImpl());
    }

    /**
     * A null argument throws and leaves any earlier bridge in place; a non-null bridge replaces
     * bridgeApi and is connected to this WebView at once.
     */
    public void attachBridge(JsBridgeApi jsBridgeApi) {
        if (jsBridgeApi != null) {
            this.bridgeApi = jsBridgeApi;
            bridgeApi.connect(webView);
        } else {
            throw new IllegalStateException("jsBridgeApi==" + jsBridgeApi);
        }
    }

    /**
     * Disconnects the bridge only if one is present and connected, then clears all request
     * handlers of the RHMFactory instance, even when no bridge was ever attached.
     */
    public void release() {
        if (bridgeApi != null && bridgeApi.isConnected()) {
            bridgeApi.disconnect();
        }
        RHMFactory.get().removeAllRequestHandlers();
    }

    public JsBridgeApi getJsBridgeApi() {
        return bridgeApi;
    }

    /**
     * Returns false and sends nothing unless a bridge is connected. Otherwise it fills the event
     * contract from YmmJsContract with the serialized data and the event name, then calls into
     * JavaScript. A null data object throws only in the connected case.
     */
    public boolean dispatchEvent(String eventName, JSONObject data) {
        if (bridgeApi != null && bridgeApi.isConnected()) {
            EventContract event = YmmJsContract.getInstance().getEventContract();
            event.setData(data.toString());
            event.setEvent(eventName);
            bridgeApi.callJs(event);
            return true;
        }
        return false;
    }

}
