/*
 * Builds one line of the form "<maker> <model> Android <release>" from Build fields.
 */
package util;

import android.content.Context;
import android.os.Build;

/**
 * Describes the device for the H5 bridge.
 */
public class DeviceInfoUtil {

    public static String getDeviceInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
