/*
 * Looks up device and environment details: external storage state and path, a telephony identifier
 * chosen by an index, and the distribution channel from manifest metadata, alongside static
 * log-location settings.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

public class DeviceInfo {
    private static final int bufferSize = 1024;
    private static final int kilobyte = 1024;
    private static final int maxLogFiles = 10;
    public static String sdcardPath = "/mnt/sdcard";
    /**
     * Built once at class initialisation from sdcardPath's value at that time, so later
     * assignments to sdcardPath do not change it.
     */
    public static String logDirectory = String.valueOf(sdcardPath) + "/myw/AndroidLog/";
    public static String logFileName = "syslog.log";
    /**
     * 1024 * 10240 = 10,485,760 bytes, i.e. 10 MiB.
     */
    public static int maxLogSize = kilobyte * 10240;

    public static boolean isSdCardMounted(Context context) {
        return Environment.getExternalStorageState().equals("mounted");
    }

    public static String getSdCardPath(Context context) {
        // Returns null unless the storage state is exactly "mounted".
        if (isSdCardMounted(context)) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    public static String getPhoneInfo(Context context, int i) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String text = null;
        // Index 0 returns the device ID and 1 the line number, with null normalised to ""; any
        // other index returns null.
        switch (i) {
            case 0:
                text = tm.getDeviceId();
                break;
            case 1:
                text = tm.getLine1Number();
                if (text == null || "".equals(text)) {
                    text = "";
                    break;
                }
                break;
        }
        return text;
    }

    public static String getChannelName(Context context) {
        try {
            // Only a missing package falls back to "demoapp", while an absent channel key gives
            // null.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = ai.metaData.getString("UMENG_CHANNEL");
            return channel;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "demoapp";
        }
    }
}
