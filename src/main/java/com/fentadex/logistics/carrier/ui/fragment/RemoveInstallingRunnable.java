/*
 * Clears this cell's position from installingIds, so a later tap on that grid cell starts an open
 * again.
 */
package com.fentadex.logistics.carrier.ui.fragment;

class RemoveInstallingRunnable implements Runnable {
    final AppInstallCallback callback;

    RemoveInstallingRunnable(AppInstallCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.installingIds.remove(callback.position);
    }
}
