/*
 * Keeps, in the private SharedPreferences file named push, what was last reported about push
 * registration: a success flag, a fixed version number, the token, the channel, and the user id at
 * save time. Separately, it keeps the last push channel in use. saveReport writes the five report
 * keys in one edit, and clearReport removes exactly those five while leaving lastPushChannel in
 * place.
 */
package com.fentadex.logistics.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentadex.logistics.LogisticsApplication;
import com.lorvonix.lib.push.PushChannel;
import com.lorvonix.lib.push.PushManager;

public class PushReportPrefs {
	/**
	 * Created lazily on the first getPreferences call and then reused for the life of the process.
	 */
	private static SharedPreferences sharedPreferences;
	public static SharedPreferences getPreferences(){
		if(sharedPreferences==null){
			sharedPreferences=LogisticsApplication.getInstance().getSharedPreferences("push", Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}
	public static final String KEY_REPORT_VERSION="reportVersion";
	/**
	 * The report getters return a sentinel when nothing is saved: -1 for channel, version and user
	 * id, an empty string for the token, and false for success.
	 */
	public static int getReportPushChannel() {
		return getPreferences().getInt(KEY_REPORT_PUSH_CHANNEL, -1);
	}

	public static final String KEY_REPORT_PUSH_TOKEN="reportPushToken";
	public static String getReportPushToken() {
		return getPreferences().getString(KEY_REPORT_PUSH_TOKEN, "");
	}

	public static final String KEY_REPORT_PUSH_CHANNEL="reportPushChannel";
	public static long getReportUserId() {
		return getPreferences().getLong(KEY_REPORT_USER_ID, -1);
	}

	public static final String KEY_REPORT_USER_ID="reportUserId";
	public static int getReportVersion() {
		return getPreferences().getInt(KEY_REPORT_VERSION, -1);
	}

	public static final String KEY_PUSH_REPORT_SUCCESS="pushReportSuccess";
	public static boolean isPushReportSuccess() {
		return getPreferences().getBoolean(KEY_PUSH_REPORT_SUCCESS, false);
	}
	public static final String KEY_LAST_PUSH_CHANNEL="lastPushChannel";
	/**
	 * Stored as the enum ordinal. The default -1, or any ordinal outside PushChannel.values(),
	 * gives null, and reordering the enum's constants changes which channel a stored number means.
	 */
	public static PushChannel getLastPushChannel(){
		int ordinal = getPreferences().getInt(KEY_LAST_PUSH_CHANNEL, -1);
		if (ordinal >= 0 && ordinal < PushChannel.values().length) {
			return PushChannel.values()[ordinal];
		}
		return null;
	}
	/**
	 * apply updates memory at once and writes to disk in the background. The user id is read from
	 * AppPreferences at save time rather than passed in.
	 */
	public static void saveReport(int channel,String token,boolean success){
		getPreferences()
			.edit()
			.putBoolean(KEY_PUSH_REPORT_SUCCESS, success)
			.putInt(KEY_REPORT_VERSION,512)
			.putString(KEY_REPORT_PUSH_TOKEN, token)
			.putInt(KEY_REPORT_PUSH_CHANNEL, channel)
			.putLong(KEY_REPORT_USER_ID, AppPreferences.getUserId())
			.apply();
	}
	/**
	 * A null manager leaves the stored channel unchanged.
	 */
	public static void saveLastPushChannel(PushManager pushManager) {
		if(pushManager !=null){
			getPreferences().edit().putInt(KEY_LAST_PUSH_CHANNEL, pushManager.getChannel().ordinal()).apply();
		}
	}

	/**
	 * Unlike clearReport, this also erases lastPushChannel.
	 */
	public static void clearAll(){
		getPreferences().edit().clear().apply();
	}
	public static void clearReport(){
		getPreferences().edit()
		.remove(KEY_PUSH_REPORT_SUCCESS)
		.remove(KEY_REPORT_USER_ID)
		.remove(KEY_REPORT_PUSH_CHANNEL)
		.remove(KEY_REPORT_PUSH_TOKEN)
		.remove(KEY_REPORT_VERSION)
		.apply();
	}
}
