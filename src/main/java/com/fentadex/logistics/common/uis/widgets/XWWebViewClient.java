/*
 * Page hooks for XWWebShow: clears the owner's loaded flag when a page starts, records currentUrl
 * and turns automatic image loading back on when it finishes, and cancels on any SSL error. Link
 * loads are routed through contact handlers, the owner's scheme opener and tel or ymm intents
 * before falling back to the WebView's default. On a load error with one of two codes, a bundled
 * no-signal page is loaded once per load.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import contact.ContactClickListener;

class XWWebViewClient extends WebViewClient {
    final XWWebShow owner;

    XWWebViewClient(XWWebShow owner) {
        this.owner = owner;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Re-arms the one-time error fallback in onReceivedError for the new page.
        this.owner.loaded = false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the load instead of going on past the certificate error.
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        owner.currentUrl = url;
        if (!owner.webView.getSettings().getLoadsImagesAutomatically()) {
            owner.webView.getSettings()
                    .setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True means the URL was consumed here; it is replaced by the default answer only when
        // dialActive is set.
        boolean handled = true;
        LogUtil.i("WS", "shouldOUL:url->" + url);
        boolean dialActive = false;
        // The app's URL handlers, then schemes opened by XWWebShow, then tel and ymm links are tried in
        // that order.
        if (!ContactClickListener.handle(owner.activity, url)) {
            if (owner.openScheme(view.getContext(), url)) {
                // on scheme opend
            } else {
                // A match anywhere in the URL counts, not just a leading scheme; a set
                // callListener takes the call instead of an intent.
                if (url.contains("tel:")) {
                    if (owner.callListener != null) {
                        owner.callListener.onCall(url);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        if (intent.resolveActivityInfo(owner.getContext().getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            this.owner.context.startActivity(intent);
                        } else {
                            // Set when no app resolves the URL, so the WebView's default answer
                            // decides.
                            dialActive = true;
                        }
                    }
                } else if (url.startsWith("ymm:")) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(url));
                    if (intent.resolveActivityInfo(owner.getContext().getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY) != null) {
                        this.owner.context.startActivity(intent);
                    } else {
                        dialActive = true;
                    }
                } else {
                    dialActive = true;
                }

                if (dialActive) {
                    handled = super.shouldOverrideUrlLoading(view, url);
                }
            }
        }
        return handled;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // 错误码 -6 或 -2 时加载无信号页面
        if (!this.owner.loaded &&
                (errorCode == -6 || errorCode == -2)) {
            // Set before loading the fallback so an error from that page itself cannot trigger
            // another reload.
            this.owner.loaded = true;
            this.owner.webView.loadUrl("file:///android_asset/www/no-signal.html");
        }
    }
}
