/*
 * A process-wide singleton that holds a debug flag and a ShowSettings. ShowSettings saves the time
 * the update prompt was last dismissed in a named preference store and reports whether more than a
 * day has passed since then. getInstance must be called before get, which returns null until then.
 */
package com.lorvonix.lib.update;

import android.content.Context;

import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;

import java.util.concurrent.TimeUnit;

public class Settings {

    public static Settings instance = null;
    private Context ctx;
    private boolean isDebug;

    private ShowSettings showSettings = null;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static Settings getInstance(Context context) {
        if (instance == null) {
            synchronized (Settings.class) {
                if (instance == null) {
                    instance = new Settings(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until getInstance has run; UpdateMgr checks for this.
     */
    public static Settings get() {
        return instance;
    }

    private Settings(Context context) {
        this.showSettings = new ShowSettings(context);
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public ShowSettings getShowSettings() {
        return showSettings;
    }

    public void setShowSettings(ShowSettings showSettings) {
        this.showSettings = showSettings;
    }

    public class ShowSettings {
        private static final String KEY_LATEST_CANCEL_TIME = "latest_cancel_time";
        private static final int INTERVAL_IN_DAY = 1;

        public static final String SHOW_SETTINGS_PREFERENCES = "show_settings_preference";

        // compared against System.currentTimeMillis() differences, so kept in milliseconds
        public final long SHOW_PROMPT_INTERVAL = TimeUnit.DAYS.toMillis(INTERVAL_IN_DAY);

        private PreferenceStorage preferenceStorage = null;

        private ShowSettings(Context context) {
            preferenceStorage = new PreferenceStorage(context, SHOW_SETTINGS_PREFERENCES);
        }

        /**
         * Saves the current wall-clock time in milliseconds; isNeedShowAgain measures from this
         * value.
         */
        public void markLatestCancel() {
            long currentTime = System.currentTimeMillis();
            if (preferenceStorage != null) {
                preferenceStorage.putLong(KEY_LATEST_CANCEL_TIME, currentTime);
            }
        }

        /**
         * Returns 0 when nothing has been saved, so isNeedShowAgain is true until the first
         * cancel.
         */
        private long getLatestCancelTime() {
            if (preferenceStorage != null) {
                return preferenceStorage.getLong(KEY_LATEST_CANCEL_TIME, 0);
            }
            return 0;
        }

        public boolean isNeedShowAgain() {
            long currentTime = System.currentTimeMillis();
            // The comparison is strict: a cancel exactly 24 hours ago still returns false, and one
            // hour later returns true.
            if (currentTime - getLatestCancelTime() > SHOW_PROMPT_INTERVAL) {
                return true;
            }
            return false;
        }
    }
}
