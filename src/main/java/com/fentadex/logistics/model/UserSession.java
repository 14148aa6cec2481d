package com.fentadex.logistics.model;

import android.content.Context;

import com.fentadex.logistics.LogisticsApplication;

/**
 * The logged-in user's id and the per-chat-partner "deal terms confirmed" flags, kept in the
 * login preferences.
 */
public class UserSession {
    private static final String DEAL_INFO_CONFIRMED_PREFIX = "deal_info_confirmed_";

    public static long getUserId() {
        return AppPreferences.getUserId();
    }

    public static boolean isDealInfoConfirmed(String username) {
        return LogisticsApplication.getInstance()
                .getSharedPreferences(AppPreferences.loginPrefsName, Context.MODE_PRIVATE)
                .getBoolean(DEAL_INFO_CONFIRMED_PREFIX + username, false);
    }

    public static void setDealInfoConfirmed(String username) {
        LogisticsApplication.getInstance()
                .getSharedPreferences(AppPreferences.loginPrefsName, Context.MODE_PRIVATE)
                .edit().putBoolean(DEAL_INFO_CONFIRMED_PREFIX + username, true).apply();
    }
}
