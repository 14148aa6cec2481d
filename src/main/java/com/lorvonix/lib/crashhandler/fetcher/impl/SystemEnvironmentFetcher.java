/*
 * Gathers device and runtime environment data for crash reports, answering six report item types
 * from one fetch method. fetch dispatches on the requested ReportItemType to private builders.
 * Build constants, android.os.Environment storage paths, the application context's Configuration
 * and Settings.Global values each come back as a JSONObject, while the SDK level and a logcat tail
 * come back as Strings. The builders that need a Context take it from Environment.get() and return
 * an empty JSONObject when that is null, so a missing environment yields empty objects rather than
 * an exception.
 */
package com.lorvonix.lib.crashhandler.fetcher.impl;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorvonix.lib.crashhandler.Environment;
import com.lorvonix.lib.crashhandler.fetcher.Fetch;
import com.lorvonix.lib.crashhandler.fetcher.Fetcher;
import com.lorvonix.lib.crashhandler.fetcher.IReportItemFetcher;
import com.lorvonix.lib.crashhandler.model.ReportItemType;
import com.lorvonix.lib.util.DeviceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Fetcher
public class SystemEnvironmentFetcher implements IReportItemFetcher {

    @Override
    @Fetch({ReportItemType.ANDROID_VERSION, ReportItemType.APPLICATION_LOG, ReportItemType.BUILD_DETAILS,
            ReportItemType.ENVIRONMENT,ReportItemType.CRASH_CONFIGURATION,ReportItemType.SETTINGS_GLOBAL})
    public Object fetch(ReportItemType item) {
        return ReportItemType.ANDROID_VERSION.equals(item) ? "" + DeviceUtil.getAndroidSDKVersionCode() :
                ReportItemType.APPLICATION_LOG.equals(item) ? getCurrentLogCat(100) :
                        ReportItemType.BUILD_DETAILS.equals(item) ? getBuildInfo() : ReportItemType.ENVIRONMENT.equals(item) ? getEnvironmentInfo() :
                                        ReportItemType.CRASH_CONFIGURATION.equals(item) ? getCrashConfiguration() :
                                                ReportItemType.SETTINGS_GLOBAL.equals(item) ? getSettingString() :
                        "";
    }

    /**
     * Reads fourteen Settings.Global keys as raw strings into a JSONObject. Settings.Global exists
     * only from API 17, so older devices, a missing Environment or a JSONException all end at the
     * empty object built below. Settings.Global.getString returns null for an unset key, and
     * org.json put with a null value leaves that key out.
     */
    private JSONObject getSettingString() {
        JSONObject jsonSetting = null;
        if (Environment.get() != null) {
            ContentResolver cv = Environment.get().getCtx().getContentResolver();
            jsonSetting = new JSONObject();
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    jsonSetting.put("airplane_mode_on",Settings.Global.getString(cv, "airplane_mode_on"));
                    jsonSetting.put("auto_time",Settings.Global.getString(cv, "auto_time"));
                    jsonSetting.put("auto_time_zone",Settings.Global.getString(cv, "auto_time_zone"));
                    jsonSetting.put("data_roaming",Settings.Global.getString(cv, "data_roaming"));
                    jsonSetting.put("mode_ringer",Settings.Global.getString(cv, "mode_ringer"));
                    jsonSetting.put("netstats_enabled",Settings.Global.getString(cv, "netstats_enabled"));
                    jsonSetting.put("usb_mass_storage_enabled",Settings.Global.getString(cv, "usb_mass_storage_enabled"));
                    jsonSetting.put("wifi_country_code",Settings.Global.getString(cv, "wifi_country_code"));
                    jsonSetting.put("wifi_display_on",Settings.Global.getString(cv, "wifi_display_on"));
                    jsonSetting.put("wifi_max_dhcp_retry_count",Settings.Global.getString(cv, "wifi_max_dhcp_retry_count"));
                    jsonSetting.put("wifi_networks_available_notification_on",Settings.Global.getString(cv, "wifi_networks_available_notification_on"));
                    jsonSetting.put("wifi_on",Settings.Global.getString(cv, "wifi_on"));
                    jsonSetting.put("wifi_sleep_policy",Settings.Global.getString(cv, "wifi_sleep_policy"));
                    jsonSetting.put("wifi_watchdog_on",Settings.Global.getString(cv, "wifi_watchdog_on"));
                    // Returning here means the fallback below is reached only on the skipped or
                    // failed paths.
                    return jsonSetting;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A fresh object replaces any partly filled one, so a failed put discards the keys already
        // added.
        jsonSetting = new JSONObject();
        return jsonSetting;
    }

    /**
     * Turns the app context's current Configuration into a JSONObject of Strings. Int code fields
     * go through ConfigurationUtil helpers, while fontScale, mcc and mnc are stringified by
     * concatenation, so a fontScale of 1.0f is stored as "1.0". Key order follows HashMap
     * iteration, not insertion order.
     */
    private JSONObject getCrashConfiguration() {
        final JSONObject json;
        if (Environment.get() != null) {
            final Configuration config = Environment.get().getCtx().getResources().getConfiguration();
            HashMap map = new HashMap();
            // getDisplayName renders the locale in the default display locale, for example
            // "English (United States)".
            map.put("locale", config.locale.getDisplayName());
            map.put("hardKeyboardHidden", ConfigurationUtil.getHardKeyboardHidden(config.hardKeyboardHidden));
            map.put("fontScale", "" + config.fontScale);
            map.put("mcc", "" + config.mcc);
            map.put("mnc", "" + config.mnc);
            map.put("navigation", ConfigurationUtil.getNavigationString(config.navigation));
            map.put("navigationHidden", ConfigurationUtil.getNavigationHideString(config.navigationHidden));
            map.put("orientation", ConfigurationUtil.getOrientationString(config.orientation));
            map.put("screenLayout", ConfigurationUtil.getScreenlayout(config.screenLayout));
            map.put("touchscreen", ConfigurationUtil.getTouchScreenString(config.touchscreen));
            map.put("uiMode", ConfigurationUtil.getUiModeString(config.uiMode));
            json = new JSONObject(map);
        } else {
            json = new JSONObject();
        }
        return json;
    }

    /**
     * Needs no Context. It records the standard android.os.Environment directories as absolute
     * paths plus the external storage state, with the removable flag stored as the String "true"
     * or "false".
     */
    private Object getEnvironmentInfo() {
        HashMap map = new HashMap();
        map.put("getDataDirectory", android.os.Environment.getDataDirectory().getAbsolutePath());
        map.put("getDownloadCacheDirectory", android.os.Environment.getDownloadCacheDirectory().getAbsolutePath());
        map.put("getExternalStorageState", android.os.Environment.getExternalStorageState());
        map.put("getExternalStorageDirectory", android.os.Environment.getExternalStorageDirectory().getAbsolutePath());
        map.put("getRootDirectory", android.os.Environment.getRootDirectory().getAbsolutePath());
        map.put("isExternalStorageRemovable", android.os.Environment.isExternalStorageRemovable() + "");
        return new JSONObject(map);
    }

    /**
     * Copies the android.os.Build identification constants under their own field names; TIME, a
     * long in epoch milliseconds, is the only value converted to a String.
     */
    private JSONObject getBuildInfo() {
        HashMap map = new HashMap();
        map.put("BOARD", Build.BOARD);
        map.put("BOOTLOADER", Build.BOOTLOADER);
        map.put("BRAND", Build.BRAND);
        map.put("CPU_ABI", Build.CPU_ABI);
        map.put("CPU_ABI2", Build.CPU_ABI2);
        map.put("DEVICE", Build.DEVICE);
        map.put("DISPLAY", Build.DISPLAY);
        map.put("FINGERPRINT", Build.FINGERPRINT);
        map.put("HARDWARE", Build.HARDWARE);
        map.put("HOST", Build.HOST);
        map.put("ID", Build.ID);
        map.put("MANUFACTURER", Build.MANUFACTURER);
        map.put("MODEL", Build.MODEL);
        map.put("PRODUCT", Build.PRODUCT);
        map.put("RADIO", Build.RADIO);
        map.put("SERIAL", Build.SERIAL);
        map.put("TAGS", Build.TAGS);
        map.put("TIME", Build.TIME + "");
        map.put("TYPE", Build.TYPE);
        map.put("USER", Build.USER);

        return new JSONObject(map);
    }

    /**
     * Runs the logcat command and returns up to the last `line` lines it has produced, joined with
     * newlines. A failed start or read yields whatever was collected, which may be an empty
     * String.
     */
    private String getCurrentLogCat(int line) {
        final List<String> contents = new LinkedList();

        try {
            // A local monitor that exists only so wait can be called; nothing ever notifies it, so
            // each wait simply times out after 100 ms.
            Object lock = new Object();
            final Process process = Runtime.getRuntime().exec("logcat");
            if (process != null) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // wait up to about 2 seconds for logcat output to become available
                synchronized (lock) {
                    int waitSec = 0;
                    // Each pass waits 100 ms, so 20 passes bound the delay; the loop exits early
                    // once the reader reports buffered data.
                    while (!reader.ready() && waitSec < 20) {
                        ++waitSec;
                        try {
                            lock.wait(100L);
                        } catch (InterruptedException ie) {
                            // An interrupt is only printed; the loop keeps counting, so it still
                            // ends after at most 20 passes.
                            ie.printStackTrace();
                        }
                    }
                }

                // Reading stops the moment ready() is false, so lines logcat writes after this
                // point are not collected.
                while (reader.ready()) {
                    contents.add(reader.readLine());
                }
                reader.close();

                // keep only the last `line` lines
                int excess = contents.size() - line;
                // Example: with 250 lines read and line = 100, excess is 150 and the 150 oldest
                // lines are dropped; when 100 or fewer were read nothing is removed. LinkedList
                // makes each remove(0) constant time.
                if (contents.size() > line) {
                    for (int i = 0; i < excess; ++i) {
                        contents.remove(0);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return TextUtils.join("\n", contents);
    }
}
