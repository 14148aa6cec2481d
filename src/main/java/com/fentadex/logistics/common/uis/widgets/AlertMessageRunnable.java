/*
 * Shows a page's JavaScript alert text in a native dialog whose only button just closes it, built
 * on the owning XWWebShow's context; XWWebChromeClient.onJsAlert posts it to the UI thread.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.app.AlertDialog;

class AlertMessageRunnable implements Runnable {
    final XWWebChromeClient chromeClient;
    final String message;

    AlertMessageRunnable(XWWebChromeClient chromeClient, String message) {
        this.chromeClient = chromeClient;
        this.message = message;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.chromeClient.owner.getContext());
        builder.setTitle("提示");
        builder.setMessage(this.message);
        builder.setPositiveButton("好的", null);
        builder.show();
    }
}
