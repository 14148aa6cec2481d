/*
 * Adapts the SDK's HTTP callback to an AuthListener and forwards success and failure messages
 * unchanged; when the listener is null, both results are dropped.
 */
package com.fentadex.logistics;

import app.etc.callback.HttpCallback;

final class ListenerAdapter implements HttpCallback {
    final AuthListener listener;

    ListenerAdapter(AuthListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String message) {
        if (listener != null) {
            listener.onSuccess(message);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        if (listener != null) {
            listener.onFailure(errorMsg);
        }
    }
}
