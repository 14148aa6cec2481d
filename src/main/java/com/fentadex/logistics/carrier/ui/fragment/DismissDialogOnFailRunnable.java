/*
 * Dismisses the download progress dialog on the UI thread after PluginDownloadCallback reports an
 * error.
 */
package com.fentadex.logistics.carrier.ui.fragment;

class DismissDialogOnFailRunnable implements Runnable {
    final PluginDownloadCallback callback;

    DismissDialogOnFailRunnable(PluginDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.dialog.dismiss();
    }
}
