/*
 * Dismisses the download progress dialog on the UI thread once PluginDownloadCallback reports
 * success.
 */
package com.fentadex.logistics.carrier.ui.fragment;

class DismissDialogRunnable implements Runnable {
    final PluginDownloadCallback callback;

    DismissDialogRunnable(PluginDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.dismiss();
    }
}
