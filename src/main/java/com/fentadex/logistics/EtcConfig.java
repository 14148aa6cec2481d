/*
 * Persists the ETC debug flag in the "ETC-Config" preferences. init must run before setDebug or
 * isDebug because it creates the storage. Each init overwrites the stored flag, and isDebug
 * returns false when nothing is stored.
 */
package com.fentadex.logistics;

import android.app.Application;

import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;

public class EtcConfig {

    private static PreferenceStorage storage;

    private static final String DEBUG_FLAG_KEY = "debug_flag";

    public static void init(Application application, boolean isDebug) {
        storage = new PreferenceStorage(application, "ETC-Config");
        storage.putBoolean(DEBUG_FLAG_KEY, isDebug);
    }

    public static void setDebug(boolean isDebug) {
        storage.putBoolean(DEBUG_FLAG_KEY, isDebug);
    }

    public static boolean isDebug() {
        return storage.getBoolean(DEBUG_FLAG_KEY, false);
    }

}
