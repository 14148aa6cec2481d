/*
 * WebView client that replaces connection failures with a bundled offline page and routes
 * navigation to native screens. Each finished page other than the offline page is remembered as
 * currentUrl, which keeps the last real page available. shouldOverrideUrlLoading tries
 * ContactClickListener, then the Router, then tel: links, then ymm and ymm-crm links, and gives
 * the url to the base client only when none of them starts an activity. SSL errors always cancel
 * the load.
 */
package com.fentadex.web.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvonix.lib.scheme.Router;
import com.lorvonix.lib.web.framework.impl.JsBridgeEngineClient;

import contact.ContactClickListener;

public class NoSignalWebViewClient extends JsBridgeEngineClient {
    private static final String NO_SIGNAL_URL = "file:///android_asset/web/no-signal.html";

    /**
     * Last url that finished loading, never the offline page; it is null until some page finishes.
     */
    private String currentUrl;

    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Skipping the offline page keeps currentUrl on the last real page rather than the asset.
        if (!TextUtils.equals(url, NO_SIGNAL_URL)) {
            currentUrl = url;
        }

        // Image autoloading is switched back on after every finished page, undoing any earlier
        // setting that turned it off.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // cancel() stops the load instead of proceeding, so a page with any certificate error is
        // not shown.
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only ERROR_CONNECT shows the offline page; other error codes get only the base client's
        // handling.
        if (errorCode == WebViewClient.ERROR_CONNECT) {
            view.loadUrl(NO_SIGNAL_URL);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The instanceof check is needed because ContactClickListener.handleUrl takes an Activity;
        // a WebView on a non-activity context goes straight to routing.
        if (view.getContext() instanceof Activity
                && ContactClickListener.handleUrl((Activity) view.getContext(), url)) {
            return true;
        } else {
            if (routeUrl(view.getContext(), url)) {
                return true;
            }

            // Matches "tel:" anywhere in the url. The dialer intent starts only if some activity
            // resolves it; otherwise control falls through to the base client.
            if (url.contains("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivityInfo(view.getContext().getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    view.getContext().startActivity(intent);
                    return true;
                }
            } else if(url.startsWith("ymm:") || url.startsWith("ymm-crm:")){
                // Unlike the tel: branch, this intent has no action and adds
                // FLAG_ACTIVITY_NEW_TASK, so its target may start outside the current task.
                Intent intent=new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                if (intent.resolveActivityInfo(view.getContext().getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    view.getContext().startActivity(intent);
                    return true;
                }
            }

            // Anything not claimed above is left to JsBridgeEngineClient.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private boolean routeUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Router.route turns the parsed uri into an Intent or null, and an empty url never
            // reaches it.
            return startIfResolvable(context, Router.route(context, Uri.parse(url)));
        } else {
            return false;
        }
    }

    private boolean startIfResolvable(Context context, Intent intent) {
        // Resolving first means an intent with no matching activity returns false instead of
        // throwing ActivityNotFoundException.
        if (intent != null && intent.resolveActivityInfo(context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }
}
