/*
 * Reads the device's connectivity state from the system ConnectivityManager and reports it in
 * three ways: whether any network is available, whether the active one is wifi, and what kind of
 * network is active. getNetworkType maps the active network to an int code whose values match the
 * NetworkTypes constants. getNetworkTypeStr looks only at the mobile network and builds a text
 * label. Each method fetches the service from the given Context on every call and keeps no state.
 */
package com.lorvonix.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NetworkUtil {

    /**
     * These private codes are what getNetworkType returns, and their values equal the public
     * NetworkTypes constants, so callers can compare the result against those.
     */
    private static final int _WIFI = 0;
    private static final int _2G = 1;
    private static final int _3G = 2;
    private static final int _4G = 3;
    private static final int _UNKNOWN = -1;
    private static final int _NONE = -999;
    private static final String _UNKNOWN_STR = "unknown";

    /**
     * Check the network is accessbile or not
     *
     * @param context Context
     * @return Returns a Boolean value
     */
    public static boolean isNetworkAvaible(Context context) {
        ConnectivityManager cwjManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wifi and mobile are queried by type rather than through the active network, so either
        // one being connected or still connecting makes the result true; a null NetworkInfo counts
        // as false.
        NetworkInfo wifiInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isWifiConnected = false;
        boolean is3GConnected = false;
        if (wifiInfo != null) {
            isWifiConnected = wifiInfo.isConnectedOrConnecting();
        }
        if (mobileInfo != null) {
            is3GConnected = mobileInfo.isConnectedOrConnecting();
        }
        return (isWifiConnected || is3GConnected);
    }

    /**
     * Start Network Setting Activity
     *
     * @param activity Activity
     */
    public static void startSetNetworkActivity(Activity activity) {
        // Fires an intent for the system wireless settings screen; it returns at once and reports
        // nothing about what the user changes there.
        activity.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * Check the net connection is WIFI or not
     *
     * @param context Context
     * @return True if the connection is WIFI, False if not.
     */
    public static boolean isWifi(Context context) {
        // Only the active network is checked; with no active network the null check makes the
        // result false.
        NetworkInfo mActiveNetwork =
            ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return (mActiveNetwork != null && mActiveNetwork.getType() == ConnectivityManager.TYPE_WIFI);
    }

    public static int getNetworkType(Context ctx) {
        // netType is reassigned only in the default subtype branch, so a network that is neither
        // wifi nor mobile skips every branch and returns _NONE (-999), the same as no network.
        int netType = _NONE;
        NetworkInfo info = ((ConnectivityManager) ctx
            .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return _NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return _WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Known subtypes map directly: EDGE gives _2G (1), HSPA gives _3G (2) and LTE gives
            // _4G (3).
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return _2G;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return _3G;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return _4G;
                default:
                    // Subtypes not listed fall back to the subtype name, compared without case: a
                    // name of "wcdma" yields _3G (2), and any other name yields _UNKNOWN (-1).
                    String strSubTypeName = info.getSubtypeName();
                    if (strSubTypeName.equalsIgnoreCase("TD-SCDMA") ||
                        strSubTypeName.equalsIgnoreCase("WCDMA") ||
                        strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                        netType = _3G;
                    } else {
                        netType = _UNKNOWN;
                    }

                    break;
            }
        }

        return netType;
    }

    /**
     * SOURCE retention keeps the annotation in source only; it is dropped from the compiled class
     * and declares no attributes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NetworkType {}

    public static class NetworkTypes {
        public static final int _NONE = -999;
        public static final int _WIFI = 0;
        public static final int _2G = 1;
        public static final int _3G = 2;
        public static final int _4G = 3;
        public static final int _UNKNOWN = -1;
    }

    public static String getNetworkTypeStr(Context ctx) {
        String type = "";
        ConnectivityManager connectivity =
            (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile network is looked at, whether or not it is the active one; if it is
        // missing or unavailable, the empty string set above is returned.
        NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.isAvailable()) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    // For GPRS, EDGE, HSDPA and UMTS the label is prefixed with the network's
                    // extra info string, while CDMA and the EVDO cases use a fixed label only.
                    type = info.getExtraInfo() + "联通2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    type = info.getExtraInfo() + "移动2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    type = "电信2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    type = info.getExtraInfo() + "联通3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    type = "电信3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    // LTE returns the extra info alone, with no label appended.
                    type = info.getExtraInfo();
                    break;
                default:
                    String strSubTypeName = info.getSubtypeName();
                    if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")) {
                        type = "移动3g";
                    } else if (strSubTypeName.equalsIgnoreCase("WCDMA")) {
                        type = "联通3g";
                    } else if (strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                        type = "电信3g";
                    } else {
                        // Any subtype name outside the three checked names gives "unknown".
                        type = _UNKNOWN_STR;
                    }
                    break;
            }
        }
        return type;
    }
}
