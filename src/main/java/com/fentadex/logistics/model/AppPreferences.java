/*
 * Reads and writes the app's small persistent settings through static accessors over app-private
 * SharedPreferences stores. Almost every key lives in the login_info store, and each key is a
 * string literal repeated in its getter and setter. Several keys embed the current getUserId(), so
 * the user id must be saved first for those values to be filed under the right user. Every write
 * uses apply(), so a later read in the same process sees the new value at once while the file is
 * written in the background. clearAllPrefs empties four whole stores, and clearUserData resets
 * only a handful of fields.
 */
package com.fentadex.logistics.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentadex.logistics.LogisticsApplication;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;

public class AppPreferences {

    /**
     * Store file names passed to getSharedPreferences; despite its name, login_info holds nearly
     * every key in this class. Renaming one leaves earlier saved values in a file nobody opens.
     */
    public static String loginPrefsName = "login_info";
    public static String trucksPrefsName = "trucks_info";
    public static String versionPrefsName = "version_info";

    /**
     * Empties the three named stores plus a fourth store named "points" that has no constant here.
     * The session token kept by SecurityCenter is outside these stores and survives this call.
     */
    public static void clearAllPrefs() {
        LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE).edit().clear().apply();
        LogisticsApplication.getInstance().getSharedPreferences(trucksPrefsName, Context.MODE_PRIVATE).edit().clear().apply();
        LogisticsApplication.getInstance().getSharedPreferences(versionPrefsName, Context.MODE_PRIVATE).edit().clear().apply();
        LogisticsApplication.getInstance().getSharedPreferences("points", Context.MODE_PRIVATE).edit().clear().apply();
    }


    /**
     * Defaults to false when the key was never written or the store was cleared by clearAllPrefs.
     */
    public static boolean isLoggedIn() {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("login_flag", false);
    }

    public static void setLoggedIn(boolean loggedIn) {
        SharedPreferences.Editor editor = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean("login_flag", loggedIn);
        editor.apply();
    }

    /**
     * One editor carries all three values, so they are applied together. The userId saved here
     * also feeds the per-user keys built by getQueryTime, setVipLevel and setUserFlag.
     */
    public static void saveAccount(String account, String password, long userId) {
        SharedPreferences.Editor editor = LogisticsApplication.getInstance().
                getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE).edit();
        editor.putString("account", account);
        editor.putString("password", password);
        editor.putLong("userId", userId);
        editor.apply();
    }

    /**
     * Expects at least two elements, longitude first and latitude second; a shorter array throws
     * ArrayIndexOutOfBoundsException before anything is written. Each coordinate is narrowed to
     * float, which keeps about seven significant digits, so 116.397128 is read back as roughly
     * 116.39713.
     */
    public static void saveLocation(double[] location) {
        SharedPreferences.Editor editor = LogisticsApplication.getInstance().
                getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE).edit();
        editor.putFloat("lon", (float) location[0]);
        editor.putFloat("lat", (float) location[1]);
        editor.apply();
    }

    /**
     * Returns a new array in the same lon, lat order; with nothing saved both entries are 0.0, the
     * same as a stored point at 0,0.
     */
    public static double[] getLocation() {
        SharedPreferences settings = LogisticsApplication.getInstance().
                getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        double[] location = new double[2];
        location[0] = settings.getFloat("lon", 0);
        location[1] = settings.getFloat("lat", 0);
        return location;
    }

    /**
     * The previous id is read before the new one is written, so the comparison sees the old city.
     * When the city changes, every row behind Advertisement.CONTENT_URI is deleted, because the
     * selection is null. Example: stored 0, call with 5 deletes the rows; a second call with 5
     * keeps them. On a fresh store a call with 0 matches the default and deletes nothing.
     */
    public static void setLastCityId(int cityId) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(AppPreferences.loginPrefsName, Context.MODE_PRIVATE);
        int lastCityId = sharedPreferences.getInt("last_city_id", 0);
        if (lastCityId != cityId) {
            LogisticsApplication.getInstance().getContentResolver().delete(Advertisement.CONTENT_URI, null, null);
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("last_city_id", cityId);
        editor.apply();
    }

    public static int getLastCityId() {
        SharedPreferences settings = LogisticsApplication.getInstance().
                getSharedPreferences(AppPreferences.loginPrefsName, Context.MODE_PRIVATE);
        return settings.getInt("last_city_id", 0);
    }

    /**
     * Only true is written here; nothing in this class sets the flag back to false except
     * clearAllPrefs.
     */
    public static void markBeenUsedV400() {
        SharedPreferences.Editor editor = LogisticsApplication.getInstance().
                getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean("is_been_used_v400", true);
        editor.apply();
    }

    /**
     * Returns 0.0 until setSpeedFee has stored a value.
     */
    public static float getSpeedFee() {
        SharedPreferences settings = LogisticsApplication.getInstance().
                getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        return settings.getFloat("speed_fee", 0.0f);
    }

    public static void setSpeedFee(float speedFee) {
        SharedPreferences.Editor editor = LogisticsApplication.getInstance().
                getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE).edit();
        editor.putFloat("speed_fee", speedFee);
        editor.apply();
    }



    public static boolean isBeenUsedV400() {
        SharedPreferences instance = LogisticsApplication.getInstance().
                getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        return instance.getBoolean("is_been_used_v400", false);
    }


    @Deprecated
    public static void setLastMsgType(int lastMsgType) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("last_msg_type", lastMsgType);
        editor.apply();
    }

    /**
     * Removes the key outright, so a later read with a default would see that default rather than
     * a stored 0.
     */
    public static void removeLastMsgType() {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("last_msg_type");
        editor.apply();
    }

    public static String getAccount() {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("account", "");
    }

    public static String getPassword() {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().
                getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getString("password", "");
    }

    public static void setUserId(long userId) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("userId", userId);
        editor.apply();
    }

    public static long getUserId() {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong("userId", 0);
    }

    public static void setUserType(int userType) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("userType", userType);
        editor.apply();
    }



    public static int getUserType() {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);

        // When no type is stored the default is 1. Together with the check below, a stored 3 reads
        // back as 1, and isDriverType is true for every stored value except 2.
        int result = sharedPreferences.getInt("userType", 1);
        // only types 1 and 2 are valid, anything else falls back to 1
        if (result != 2 && result != 1) {
            result = 1;
        }
        return result;
    }

    /**
     * The user id is appended to the key, so user 42 writes "AuthenticateFlag42"; each user who
     * calls this leaves a separate entry in the login store.
     */
    @Deprecated
    public static void setAuthenticateFlag(int authenticateFlag, long userId) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("AuthenticateFlag" + userId, authenticateFlag);
        editor.apply();
    }

    public static void setStartCityCode(int cityCode) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("start_city_code", cityCode);
        editor.apply();
    }

    public static int getStartCityCode() {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("start_city_code", 0);
    }


    @Deprecated
    public static void setEndCityCode(int endCityCode) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(AppPreferences.loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("end_city_code", endCityCode);
        editor.apply();
    }

    public static void setRegistered(Context context, boolean register) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("register", register);
        editor.apply();
    }

    public static boolean isRegistered() {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(AppPreferences.loginPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("register", false);
    }

    /**
     * Passing null, as clearUserData does, removes the key instead of storing an empty string.
     */
    public static void setUserAvatar(String avatarUrl) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().
                getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("user_avatar", avatarUrl);
        editor.apply();
    }



    /**
     * Resets only the fields below; the login flag, account, password, user id and user type stay
     * in place. setLastMsgType(0) is followed by removeLastMsgType, and since edits to the same
     * store take effect in call order, the key ends up absent rather than holding 0.
     */
    public static void clearUserData() {
        setLastMsgType(0);
        setStartCityCode(0);
        setEndCityCode(0);
        setUserAvatar(null);
        removeLastMsgType();
    }

    /**
     * The session token is held by the SecurityCenter singleton rather than in any store here, so
     * neither clearAllPrefs nor clearUserData touches it.
     */
    public static String getYsession() {
        return SecurityCenter.getInstance().getYsession();
    }

    public static void setYsession(String ysession) {
        SecurityCenter.getInstance().setYsession(ysession);
    }

    /**
     * The argument is stored under "invite_offset" and read back by getInviteOffset, which returns
     * 0 when unset.
     */
    public static void setInviteOffset(int limit) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().
                getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("invite_offset", limit);
        editor.apply();
    }

    public static int getInviteOffset() {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().
                getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("invite_offset", 0);
    }

    public static long getLatestInviteTime() {
        SharedPreferences mInstance = LogisticsApplication.getInstance().getSharedPreferences(AppPreferences.loginPrefsName, Context.MODE_PRIVATE);
        long latestInviteTime = mInstance.getLong("latest_invite_time", 0);
        return latestInviteTime;
    }

    public static void setLatestInviteTime(long latestInviteTime) {
        SharedPreferences mInstance = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mInstance.edit();
        editor.putLong("latest_invite_time", latestInviteTime);
        editor.apply();
    }

    public static int getInviteCount() {
        SharedPreferences mInstance = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        int count = mInstance.getInt("invite_count", 0);
        return count;
    }

    public static void setInviteCount(int count) {
        SharedPreferences mInstance = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mInstance.edit();
        editor.putInt("invite_count", count);
        editor.apply();
    }

    @Deprecated
    public static String getInviteMsgSeller() {
        SharedPreferences mInstance = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        String msg = mInstance.getString("invite_msg_seller", null);
        return msg;
    }

    /**
     * Returns null when the key is missing, unlike getAccount and getPassword, which fall back to
     * an empty string.
     */
    public static String getInviteMsgDriver() {
        SharedPreferences mInstance = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        String msg = mInstance.getString("invite_msg_driver", null);
        return msg;
    }


    public static boolean isDriverType() {
        return getUserType() == 1;
    }

    /**
     * Defaults to true, so the setting reads as on until setReceiveGoodsNotify(false) is stored.
     */
    public static boolean isReceiveGoodsNotify() {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("receive_goods_notify", true);
    }

    public static void setReceiveGoodsNotify(boolean receiveGoodsNotify) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("receive_goods_notify", receiveGoodsNotify);
        editor.apply();
    }

    /**
     * The key is built from the saved user id: user 42 reads "42_query_time", and with no id saved
     * the key is "0_query_time". Reads made before the id is saved, or after it changes, therefore
     * see a different entry than earlier writes.
     */
    public static long getQueryTime() {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(AppPreferences.loginPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(AppPreferences.getUserId() + "_query_time", 0);
    }

    public static void setQueryTime(long time) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(AppPreferences.loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(AppPreferences.getUserId() + "_query_time", time);
        editor.apply();
    }

    /**
     * Every caller gets the trucks_info store, whatever string it passes.
     */
    private static SharedPreferences getTrucksPreferences(String userId) {
        return LogisticsApplication.getInstance().getSharedPreferences(trucksPrefsName, Context.MODE_PRIVATE);
    }


    public static int getSmsLStatus() {
        return LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE).getInt("sms_l_status", 0);
    }

    public static void setSmsLStatus(int smsLStatus) {
        LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE).edit().putInt("sms_l_status", smsLStatus).apply();
    }

    public static String getSmsLReplyNumber() {
        return LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE).getString("sms_l_reply_number", "");
    }

    public static void setSmsLReplyNumber(String number) {
        LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE).edit().putString("sms_l_reply_number", number).apply();
    }

    /**
     * The key carries the current user id, so user 42 writes "vip_level_42"; getVipLevel returns 0
     * for any user that never had a level saved.
     */
    public static void setVipLevel(int level) {
        LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE).edit().putInt("vip_level_" + getUserId(), level).apply();
    }

    public static int getVipLevel() {
        return LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE).getInt("vip_level_" + getUserId(), 0);
    }

    /**
     * The key is the bare decimal user id, such as "42", in the same store as every named key;
     * with no id saved the key is "0". Defaults to false.
     */
    public static boolean isUserFlagSet() {
        long userId = getUserId();
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(userId + "", false);
    }

    public static void setUserFlag(boolean flag) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(getUserId() + "", flag);
        editor.apply();
    }

    public static void setLastAddressInfo(String addressInfo) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("last_address_info", addressInfo);
        editor.apply();
    }

    public static String getLastAddressInfo() {
        SharedPreferences instance = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        return instance.getString("last_address_info", "");
    }

    public static void setLastLogSendTime(long time) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("last_log_send_time", time);
        editor.apply();
    }

    public static long getLastLogSendTime() {
        SharedPreferences instance = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        return instance.getLong("last_log_send_time", 0);
    }

    /**
     * Goes through getTrucksPreferences, so the value is stored in trucks_info even though
     * loginPrefsName is passed.
     */
    @Deprecated
    public static void setAvailableMyOrderUpdateTime(long updateTime) {
        SharedPreferences sharedPreferences = getTrucksPreferences(loginPrefsName);
        sharedPreferences.edit().putLong("available_my_order_update_time", updateTime).apply();
    }

    public static void setScrollMessageNextShowTime(long nextShowTime) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("Scroll_Message_Next_ShowTime", nextShowTime);
        editor.apply();
    }

    /**
     * SharedPreferences has no double type, so the value is stored as its decimal string; 0.25
     * becomes "0.25" and is parsed back by getCallDialogShowFrequency.
     */
    public static void setCallDialogShowFrequency(double frequency) {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Call_Dialog_Show_Frequency", frequency + "");
        editor.apply();
    }

    /**
     * The fallback "0" parses to 0.0 when unset; a non-numeric string stored under this key would
     * make parseDouble throw NumberFormatException.
     */
    public static double getCallDialogShowFrequency() {
        SharedPreferences sharedPreferences = LogisticsApplication.getInstance().getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE);
        return Double.parseDouble(sharedPreferences.getString("Call_Dialog_Show_Frequency", "0"));
    }

    /**
     * Stamps the current wall-clock time in milliseconds. Because it goes through
     * getTrucksPreferences, the value lands in trucks_info, and getAppBoxLatestRefreshTime must
     * read through the same helper to find it.
     */
    public static void setAppBoxLatestRefreshTime() {
        SharedPreferences sharedPreferences = getTrucksPreferences(loginPrefsName);
        sharedPreferences.edit().putLong("app_box_latest_refresh_time", System.currentTimeMillis()).apply();
    }

    public static long getAppBoxLatestRefreshTime() {
        SharedPreferences sharedPreferences = getTrucksPreferences(loginPrefsName);
        return sharedPreferences.getLong("app_box_latest_refresh_time", 0);
    }



    /**
     * Returns 0 until setLastCheckNotificationTime has stored a time; clearAllPrefs brings it back
     * to 0.
     */
    public static long getLastCheckNotificationTime() {
        return LogisticsApplication.getInstance()
                .getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE)
                .getLong("last_check_notification_time", 0);
    }

    public static void setLastCheckNotificationTime(long time) {
        LogisticsApplication.getInstance()
                .getSharedPreferences(loginPrefsName, Context.MODE_PRIVATE)
                .edit().putLong("last_check_notification_time", time).apply();
    }
}
