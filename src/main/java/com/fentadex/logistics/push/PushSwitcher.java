/*
 * Picks the push channel the app should use, opens its manager and registers the resulting token
 * with the server. switchPush parses the channel list, takes the first channel that has a manager
 * or else the default, and stores it in sManager. It then either opens the manager, which later
 * calls onTokenFetch, or reports its current token at once. Reporting goes through PushReporter;
 * on success PushSwitchCallback closes the previous manager and records the new one, which is
 * cached in sLastManager and persisted through PushReportPrefs.
 */
package com.fentadex.logistics.push;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.fentadex.logistics.model.AppPreferences;
import com.fentadex.logistics.model.PushReportPrefs;
import com.fentadex.logistics.network.request.RegisterDeviceRequest;
import com.lorvonix.lib.push.PushChannel;
import com.lorvonix.lib.push.PushManager;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public enum PushSwitcher implements PushManager.OnTokenFetchListener {

    INSTANCE;


    static final String TAG = "Push.Switcher";
    private static final boolean DEBUG = true;

    public static final int MODE_STRING = 0;
    public static final int MODE_CODE = 1;

    @Override
    public void onTokenFetch(Context context, PushManager manager, String pushToken) {
        if (DEBUG) Log.d(TAG, "on " + manager.getChannel() + " token fetch: " + pushToken);

        // Tokens from a manager that is not the current selection are ignored, such as a late
        // callback from an earlier switch.
        if (null == sManager || manager.getChannel() != sManager.getChannel()) {
            return;
        }

        reportPushChannel(context, manager, pushToken);
    }

    public void switchPush(Context context, @Nullable String pushTypes, int mode) {
        if (DEBUG) Log.d(TAG, "switch push start, mode: " + mode + " protocol: " + pushTypes);
        List<PushChannel> protocolList;
        try {
            // A ServerKneltDownException gives an empty list, which leads to the default manager
            // below.
            protocolList = createProtocolList(pushTypes, mode);
        } catch (ServerKneltDownException e) {
            protocolList = Collections.emptyList();
        }
        // The first channel whose manager is non-null wins.
        PushManager manager = null;
        for (PushChannel channel : protocolList) {
            manager = PushManagerFactory.getManager(channel);
            if (null != manager) {
                break;
            }
        }
        if (null == manager) {
            manager = PushManagerFactory.getDefaultManager();
            if (null == manager) {
                return;
            }
        }

        if (DEBUG) Log.d(TAG, "on manager select: " + manager.getChannel());
        sManager = manager;
        // A closed manager reports later through onTokenFetch, while an open one reports its
        // current token right away.
        if (!manager.isOpen(context)) {
            manager.open(context, this);
        } else {
            reportPushChannel(context, manager, manager.getPushToken(context));
        }
    }

    /**
     * Uri-decodes the text, splits it on commas and trims each name. MODE_STRING parses names and
     * any other mode parses codes. Entries that fail to parse are skipped, so "a%2Cb" decodes to
     * two entries and yields zero to two channels. Empty or null input gives an empty list.
     */
    private static List<PushChannel> createProtocolList(@Nullable String pushTypes, int mode)
            throws ServerKneltDownException {
        List<PushChannel> list = new LinkedList<>();
        if (!TextUtils.isEmpty(pushTypes)) {
            pushTypes = Uri.decode(pushTypes);
            String[] classes = pushTypes.split(",");
            for (String name : classes) {
                PushChannel channel;
                if (mode == MODE_STRING) {
                    channel = PushChannelParser.parseChannel(name.trim());
                } else {
                    channel = PushChannelParser.parseChannelCode(name.trim());
                }
                if (channel != null) {
                    list.add(channel);
                }
            }
        }
        return list;
    }

    private void reportPushChannel(Context context, PushManager manager, String token) {
        boolean shouldReport = PushReporter.shouldReport(manager.getChannel().getCode(), token);
        if (!shouldReport) {
            return;
        }
        if (DEBUG) Log.d(TAG, "Should report.");
        RegisterDeviceRequest.DeviceInfo device = new RegisterDeviceRequest.DeviceInfo
                (token, manager.getChannel());
        // The channel type and token are saved with a false flag before any request is made; only
        // RegisterDeviceCallback writes KEY_PUSH_REPORT_SUCCESS as true.
        PushReportPrefs.saveReport(device.getPushSdkType(), device.getPushToken(), false);
        // For a logged-out user nothing is sent, so reporting waits for a later switchPush or
        // token fetch.
        if (!AppPreferences.isLoggedIn()) {
            // 用户未登录，延迟上报注册推送
            if (DEBUG) Log.d(TAG, "User is logout, delay reporting.");
            return;
        } else if (DEBUG) {
            Log.d(TAG, "User is login, able to report.");
        }
        PushReporter.reportDevice(device, new PushSwitchCallback(this, manager, context));
    }

    private static PushManager sManager;

    private static PushManager sLastManager;

    public static PushManager getCurrentPushManager() {
        return sManager;
    }

    /**
     * Returns the cached manager, or else rebuilds it from the channel saved in preferences;
     * returns null when no channel was saved.
     */
    public static PushManager getLastPushManager() {
        if (null != sLastManager) {
            return sLastManager;
        }
        PushChannel channel = PushReportPrefs.getLastPushChannel();
        if (null == channel) {
            return null;
        }
        sLastManager = PushManagerFactory.getManager(channel);
        return sLastManager;
    }

    /**
     * Updates the cache and persists the channel, so getLastPushManager can restore it when the
     * cache is empty.
     */
    public static void setLastPushManager(PushManager manager) {
        sLastManager = manager;
        PushReportPrefs.saveLastPushChannel(manager);
    }
}
