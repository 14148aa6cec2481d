/*
 * Shows the banner download progress dialog on the UI thread when PluginDownloadCallback receives
 * progress.
 */
package com.fentadex.logistics.carrier.ui.fragment;

class ShowDialogRunnable implements Runnable {
    final PluginDownloadCallback callback;

    ShowDialogRunnable(PluginDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.show();
    }
}
