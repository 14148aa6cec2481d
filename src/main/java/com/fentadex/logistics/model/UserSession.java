/*
 * Static helpers over the login preferences. The user id and SMS-confirmation values come through
 * AppPreferences, while the confirm time and the deal flags are read and written here under their
 * own keys. Every lookup goes through the application instance, so that instance must exist before
 * any method is called.
 */
package com.fentadex.logistics.model;

import android.content.Context;

import com.fentadex.logistics.LogisticsApplication;

/**
 * The logged-in user's id and the per-chat-partner "deal terms confirmed" flags, kept in the
 * login preferences.
 */
public class UserSession {
    /**
     * Each chat partner gets its own key made of this prefix plus the username; for example,
     * partner "abc" is stored under deal_info_confirmed_abc.
     */
    private static final String DEAL_INFO_CONFIRMED_PREFIX = "deal_info_confirmed_";
    private static final String CONTRACT_CONFIRM_TIME = "contract_confirm_time";

    public static long getUserId() {
        return AppPreferences.getUserId();
    }

    /**
     * The SMS-location confirmation ("contract") state the user config sends: 2 while the driver
     * still has to confirm by SMS, 3 once the server took the confirmation.
     */
    public static int getContractStatus() {
        return AppPreferences.getSmsLStatus();
    }

    /** The number the confirmation SMS goes to; empty when the server sent none. */
    public static String getContractInfo() {
        return AppPreferences.getSmsLReplyNumber();
    }

    /** When the confirmation was stored (ms), 0 while it never was. */
    public static long getContractConfirmTime() {
        // Only read here; no method in this class writes this key.
        return LogisticsApplication.getInstance()
                .getSharedPreferences(AppPreferences.loginPrefsName, Context.MODE_PRIVATE)
                .getLong(CONTRACT_CONFIRM_TIME, 0);
    }

    public static boolean isDealInfoConfirmed(String username) {
        // Unknown partners read as false. A null username is concatenated as "null" and checks
        // that key.
        return LogisticsApplication.getInstance()
                .getSharedPreferences(AppPreferences.loginPrefsName, Context.MODE_PRIVATE)
                .getBoolean(DEAL_INFO_CONFIRMED_PREFIX + username, false);
    }

    public static void setDealInfoConfirmed(String username) {
        // apply writes to disk in the background, but isDealInfoConfirmed sees the value at once.
        // No method here clears the flag again.
        LogisticsApplication.getInstance()
                .getSharedPreferences(AppPreferences.loginPrefsName, Context.MODE_PRIVATE)
                .edit().putBoolean(DEAL_INFO_CONFIRMED_PREFIX + username, true).apply();
    }
}
