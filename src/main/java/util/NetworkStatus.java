/*
 * Turns NetworkUtil's network type into the short strings the H5 bridge passes to pages, and
 * reports whether any network is available. It also reads the SIM operator's name. The type and
 * connectivity checks are static. getOperator is an instance method on a shared singleton that
 * holds no state of its own.
 */
package util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.lorvonix.lib.util.NetworkUtil;

/**
 * Network state helpers for the H5 bridge: the network type as text, and whether any network is
 * up.
 */
public class NetworkStatus {

    /** "wifi", "2g", "3g", "4g", "unknown" or "none". */
    public static String getNetworkType(Context context) {
        // Each known type maps to one lowercase string; any other value NetworkUtil reports ends
        // as "unknown".
        switch (NetworkUtil.getNetworkType(context)) {
            case NetworkUtil.NetworkTypes._WIFI:
                return "wifi";
            case NetworkUtil.NetworkTypes._2G:
                return "2g";
            case NetworkUtil.NetworkTypes._3G:
                return "3g";
            case NetworkUtil.NetworkTypes._4G:
                return "4g";
            case NetworkUtil.NetworkTypes._NONE:
                return "none";
            default:
                return "unknown";
        }
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtil.isNetworkAvaible(context);
    }

    private static final NetworkStatus INSTANCE = new NetworkStatus();

    public static NetworkStatus getInstance() {
        return INSTANCE;
    }

    /** The SIM operator's name, or "" without a SIM. */
    public String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager and a null name both end as "", so pages always get a string.
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
