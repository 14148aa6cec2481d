/*
 * Static settings front for the older screens. Session values are delegated to AppPreferences;
 * everything else lives in the private "app_config" SharedPreferences file, fetched anew on each
 * call through prefs(). Writes use apply, so readers see a new value at once while the disk write
 * happens later. Per-user and per-plate values are stored under a fixed key prefix followed
 * directly by the user id or plate.
 */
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
    private static final String KEY_QUOTE_UNREAD = "quote_unread_count";
    private static final String KEY_HEAD_PORTRAIT_AUTH = "head_portrait_auth_state";
    private static final String KEY_MOBILE_AUTH = "mobile_auth_state";
    private static final String KEY_RESET_TAB = "reset_tab";
    private static final String KEY_RECHARGE_ATTENTION_SHOWN = "recharge_attention_shown";

    /**
     * Reached through LogisticsApplication's instance, so these methods need the application to
     * exist but no Context argument.
     */
    private static SharedPreferences prefs() {
        return LogisticsApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getAppType() {
        // Constant: reports the driver app whatever account is signed in.
        return APP_TYPE_DRIVER;
    }

    public static long getUserId() {
        return AppPreferences.getUserId();
    }

    public static boolean isDriver() {
        return AppPreferences.isDriverType();
    }

    public static int getAccountType() {
        // Maps the stored driver flag to an account type: a driver gives 2, anything else 1.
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
        // Returns "" until a URL has been saved.
        return prefs().getString(KEY_SHARE_ICON_URL, "");
    }

    public static void saveShareIconUrl(String url) {
        prefs().edit().putString(KEY_SHARE_ICON_URL, url).apply();
    }

    /** True when the old main tabs should open on the first tab next time. */
    public static boolean isResetTab() {
        return prefs().getBoolean(KEY_RESET_TAB, false);
    }

    public static void setResetTab(Context context, boolean reset) {
        // Uses the passed context rather than prefs(). The file name and mode are the same, so
        // isResetTab reads what this writes.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_RESET_TAB, reset).apply();
    }

    /** 1 when deposits are switched on for this user. */
    public static int getDepositSwitch() {
        // Returns 0 when never stored, which reads as switched off.
        return prefs().getInt(KEY_DEPOSIT_SWITCH, 0);
    }

    /** Whether the recharge notice still has to be shown (RechargeAttentionActivity clears it). */
    public static void setRechargeAttentionShown(boolean shown) {
        prefs().edit().putBoolean(KEY_RECHARGE_ATTENTION_SHOWN, shown).apply();
    }

    /**
     * Auth states an auth push reports, stored per user: the licence state is AppPreferences'
     * authenticate flag; head portrait and phone number states sit beside it.
     */
    public static void setLicenseAuthState(int state, long userId) {
        AppPreferences.setAuthenticateFlag(state, userId);
    }

    public static void setHeadPortraitAuthState(int state, long userId) {
        // The key is the prefix with the user id appended, e.g. user 42 gives
        // "head_portrait_auth_state42".
        prefs().edit().putInt(KEY_HEAD_PORTRAIT_AUTH + userId, state).apply();
    }

    public static void setMobileAuthState(int state, long userId) {
        prefs().edit().putInt(KEY_MOBILE_AUTH + userId, state).apply();
    }

    /** The quote notices not seen yet. */
    public static data.QuoteNotice getQuoteNotice() {
        // Builds a fresh QuoteNotice from the stored count, 0 when none. Changes to it reach
        // storage only through saveQuoteNotice.
        return new data.QuoteNotice(prefs().getInt(KEY_QUOTE_UNREAD, 0));
    }

    public static void saveQuoteNotice(data.QuoteNotice notice) {
        prefs().edit().putInt(KEY_QUOTE_UNREAD, notice.getUnreadCount()).apply();
    }

    /** The city the user is in (AppPreferences' last city), 0 while unknown. */
    public static int getCityId() {
        return AppPreferences.getLastCityId();
    }

    /** The plate last used for a violation query by this user, or null. */
    public static String getSavedPlate(long userId) {
        // Keyed by user, e.g. "violation_plate_42".
        return prefs().getString("violation_plate_" + userId, null);
    }

    public static void savePlate(long userId, String plate) {
        prefs().edit().putString("violation_plate_" + userId, plate).apply();
    }

    /** The engine number last queried with this plate, or null. */
    public static String getSavedEngineNo(String plate) {
        // Keyed by plate, not by user, so any user querying the same plate reads the same saved
        // engine number; the frame number works the same way.
        return prefs().getString("violation_engine_" + plate, null);
    }

    public static void saveEngineNo(String plate, String engineNo) {
        prefs().edit().putString("violation_engine_" + plate, engineNo).apply();
    }

    /** The frame number last queried with this plate, or null. */
    public static String getSavedFrameNo(String plate) {
        return prefs().getString("violation_frame_" + plate, null);
    }

    public static void saveFrameNo(String plate, String frameNo) {
        prefs().edit().putString("violation_frame_" + plate, frameNo).apply();
    }
}
