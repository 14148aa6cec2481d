/*
 * Restores the app's name in the grid cell on the UI thread, replacing the progress text after
 * install.
 */
package com.fentadex.logistics.carrier.ui.fragment;

class SetNameRunnable implements Runnable {
    final AppInstallCallback callback;

    SetNameRunnable(AppInstallCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.nameView.setText(callback.appBox.getName());
    }
}
