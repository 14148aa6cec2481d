/*
 * Gathers device identifiers and screen metrics. Only genDeviceUUID keeps state: a random UUID
 * stored in the private "device_util" preferences, made on the first call and read back on every
 * later call.
 */
package com.lorvonix.lib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceUtil {

    private static final String PREF = "device_util";
    private static final String KEY_UUID = "device_uuid";

    private DeviceUtil() {
    }

    /** A random id made once per installation and kept in preferences. */
    public static String genDeviceUUID(Context context) {
        android.content.SharedPreferences sp = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        // A missing key means the first call or cleared app data. The new id is saved with apply,
        // which writes asynchronously, but the value is returned at once, so this call and later
        // ones agree.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /** Not readable by apps since Android 6; the system's fixed answer. */
    public static String getMac(Context context) {
        return "02:00:00:00:00:00";
    }

    /** Not readable by ordinary apps since Android 10. */
    public static String getImei(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null from the settings provider becomes "" so callers never get null.
        return id == null ? "" : id;
    }

    public static int getAndroidSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
