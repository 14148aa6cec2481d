/*
 * Implements the GETUI channel as a process-wide singleton. The token is generated once and kept
 * in a private preferences file, so it survives restarts until app data is cleared. The open flag
 * lives only in memory, so after a process restart getPushToken returns null until open runs
 * again.
 */
package com.lorvonix.lib.push.getui;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvonix.lib.push.PushChannel;
import com.lorvonix.lib.push.PushManager;

import java.util.UUID;

/**
 * The GeTui push channel. The GeTui SDK is not available, so opening registers locally: the
 * device gets a token kept in preferences, and messages come in only through
 * {@link com.lorvonix.lib.push.PushConfigManager#dispatch}.
 */
public enum GeTuiManager implements PushManager {
    INSTANCE;

    private static final String PREF = "push_getui";
    private static final String KEY_TOKEN = "token";
    private boolean open;

    @Override
    public PushChannel getChannel() {
        return PushChannel.GETUI;
    }

    @Override
    public boolean isOpen(Context context) {
        return open;
    }

    @Override
    public void open(Context context, OnTokenFetchListener listener) {
        SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            // A UUID with its dashes removed gives 32 hex characters.
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_TOKEN, token).apply();
        }
        open = true;
        if (listener != null) {
            // The listener runs synchronously; after the first open it receives the stored token
            // rather than a new one.
            listener.onTokenFetch(context, this, token);
        }
    }

    @Override
    public void close(Context context) {
        open = false;
    }

    @Override
    public String getPushToken(Context context) {
        return open ? context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getString(KEY_TOKEN, null) : null;
    }
}
