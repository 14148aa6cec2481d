/*
 * Wraps one SharedPreferences file opened by name, private by default. Getters return the given
 * default when a key is absent, and each setter commits a single change with apply.
 */
package com.lorvonix.lib.storage.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/** One named SharedPreferences file; writes are applied at once. */
public class PreferenceStorage {

    private final SharedPreferences preferences;

    public PreferenceStorage(Context context, String name) {
        this(context, name, Context.MODE_PRIVATE);
    }

    public PreferenceStorage(Context context, String name, int mode) {
        this.preferences = context.getSharedPreferences(name, mode);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a value is
        // readable right away but can be lost if the process dies first.
        preferences.edit().putString(key, value).apply();
    }

    public int getInteger(String key, int defValue) {
        // Reading a key that was stored with another type throws ClassCastException.
        return preferences.getInt(key, defValue);
    }

    public void putInteger(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
