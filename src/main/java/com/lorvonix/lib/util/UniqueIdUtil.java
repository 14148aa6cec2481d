/*
 * Returns DeviceUtil's per-installation random UUID, so the id stays fixed until the app's data is
 * cleared.
 */
package com.lorvonix.lib.util;

import android.content.Context;

public final class UniqueIdUtil {

    private UniqueIdUtil() {
    }

    /** This device's id as sent to the servers (Client-Info, update checks, uploads). */
    public static String genDeviceUniqueId(Context context) {
        return DeviceUtil.genDeviceUUID(context);
    }
}
