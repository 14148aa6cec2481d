/*
 * Reacts to the no-network dialog opened by a login retry: when settings are requested, it
 * finishes the login activity reached through the retry listener.
 */
package com.fentadex.logistics.common.ui;

import com.fentadex.logistics.ui.NetworkUnavailableDialog;

class NetworkRetryCallback implements NetworkUnavailableDialog.NetworkDialogCallback {
    final LoginRetryListener listener;

    NetworkRetryCallback(LoginRetryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSettingsRequested(NetworkUnavailableDialog dialog) {
        listener.activity.finish();
    }
}
