/*
 * One process-wide store over a private SharedPreferences file. The first getInstance call builds
 * it, and contexts passed in later calls are ignored.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ETC SDK's key-value settings (login name, token, card type, city version) in one SharedPreferences file.
 */
public class PrefStore {

    private static final String NAME = "etc_prefs";
    private static PrefStore instance;
    private final SharedPreferences prefs;

    private PrefStore(Context context) {
        // Keeps the application context, not an activity.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two stores.
     */
    public static synchronized PrefStore getInstance(Context context) {
        if (instance == null) {
            instance = new PrefStore(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
