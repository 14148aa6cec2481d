/*
 * Keeps one process-wide handle on the private preferences file named by PREF_NAME and offers
 * static string get, put and clear on it. init must run first: it stores the first non-null
 * context and builds the shared preferences and editor, and until then putString returns false,
 * getString returns an empty string and clear does nothing.
 */
package app.crypto2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ConfigStore {

    private static Context context = null;
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor editor = null;
    private static final String PREF_NAME = "EtcSdkCfg";

    public ConfigStore() {
    }

    public static void init(Context argContext) {
        try {
            if (argContext != null) {
                // Only the first context is kept; later init calls, even with another context,
                // change nothing.
                if (context == null) {
                    context = argContext;
                    prefs = context.getSharedPreferences(PREF_NAME,
                            Context.MODE_PRIVATE);
                    editor = prefs.edit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static boolean putString(String key, String value) {
        boolean bReadyPut = false;
        try {
            // A null or empty key, or init not yet run, returns false without writing anything.
            if (TextUtils.isEmpty(key)) {
                bReadyPut = false;
            } else if (editor == null) {
                bReadyPut = false;
            } else if (key == null) {
                bReadyPut = false;
            } else {
                bReadyPut = true;
            }

            if (bReadyPut) {
                editor.putString(key, value);
                // commit writes synchronously and returns whether the write succeeded, which
                // becomes the result.
                return editor.commit();
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static String getString(String key) {
        String value = "";
        try {
            if (TextUtils.isEmpty(key)) {
                value = "";
            } else {
                // Rebuilds the preferences from the saved context when only the preferences handle
                // is missing.
                if (prefs == null) {
                    if (context == null) {
                        return "";
                    } else {
                        prefs = context.getSharedPreferences(PREF_NAME,
                                Context.MODE_PRIVATE);
                    }
                }
                // Missing keys give an empty string, so callers cannot tell an absent key from a
                // stored empty value.
                value = prefs.getString(key, "");
            }
        } catch (Exception e) {
        }

        return value;
    }

    public static void clear() {
        if (editor != null) {
            editor.clear();
            editor.commit();
        }
    }
}
