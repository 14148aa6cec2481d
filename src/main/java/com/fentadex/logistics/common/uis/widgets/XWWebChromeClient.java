/*
 * Relays WebView chrome events to its XWWebShow owner: page titles go to the title listener, load
 * progress drives the progress bar, window-close requests go to the close listener, and JavaScript
 * alerts become native dialogs. Each listener and the bar are null-checked, so the owner may leave
 * them unset.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.app.Activity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class XWWebChromeClient extends WebChromeClient {
    final XWWebShow owner;

    XWWebChromeClient(XWWebShow owner) {
        this.owner = owner;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (this.owner.titleListener != null)
            this.owner.titleListener.onTitle(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (this.owner.progressBar != null) {
            // Shown while loading and hidden once progress reaches 100.
            if (newProgress < 100)
                this.owner.progressBar.setVisibility(View.VISIBLE);
            this.owner.progressBar.setProgress(newProgress);
            if (newProgress == 100)
                this.owner.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCloseWindow(WebView window) {
        if (this.owner.closeWindowListener != null)
            this.owner.closeWindowListener.onCloseWindow();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // The dialog is posted only for an activity context that is not finishing; the alert is
        // confirmed either way so the page's script goes on.
        if (owner.getContext() instanceof Activity) {
            Activity activity = (Activity) owner.getContext();
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new AlertMessageRunnable(this, message));
            }
        }

        result.confirm();
        return true;
    }

}
