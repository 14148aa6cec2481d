package model;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.model.AppPreferences;

/**
 * Session and app settings as the older screens read them. The session lives in AppPreferences;
 * this app is the driver app (app type 2). Account type 1 is a shipper account (it can recharge),
 * any other type a driver account (it can withdraw).
 */
public class AppConfig {
    public static final int APP_TYPE_SHIPPER = 1;
    public static final int APP_TYPE_DRIVER = 2;

    private static final String PREFS_NAME = "app_config";
    private static final String KEY_SHARE_ICON_URL = "share_icon_url";
    private static final String KEY_DEPOSIT_SWITCH = "deposit_switch";

    private static SharedPreferences prefs() {
        return LogisticsApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getAppType() {
        return APP_TYPE_DRIVER;
    }

    public static long getUserId() {
        return AppPreferences.getUserId();
    }

    public static boolean isDriver() {
        return AppPreferences.isDriverType();
    }

    public static int getAccountType() {
        return isDriver() ? 2 : 1;
    }

    public static void clearUserSession() {
        AppPreferences.clearUserData();
    }

    public static String getDriverShareSms() {
        return AppPreferences.getInviteMsgDriver();
    }

    public static String getSellerShareSms() {
        return AppPreferences.getInviteMsgSeller();
    }

    public static String getShareIconUrl() {
        return prefs().getString(KEY_SHARE_ICON_URL, "");
    }

    public static void saveShareIconUrl(String url) {
        prefs().edit().putString(KEY_SHARE_ICON_URL, url).apply();
    }

    /** 1 when deposits are switched on for this user. */
    public static int getDepositSwitch() {
        return prefs().getInt(KEY_DEPOSIT_SWITCH, 0);
    }
}
