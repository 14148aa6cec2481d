/*
 * Reports the device model and screen width, plus two model strings in the form Build.MODEL
 * reports.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.os.Build;

public final class DeviceUtils {

    public static final String MODEL_HM_1S = "HM 1S";
    public static final String MODEL_LENOVO_A355E = "Lenovo A355e";

    private DeviceUtils() {
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels for the current orientation, so it changes when the screen rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
