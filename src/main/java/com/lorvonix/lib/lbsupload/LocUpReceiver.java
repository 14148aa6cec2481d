package com.lorvonix.lib.lbsupload;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.fentadex.logistics.lbs.LocationClient2;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationListener;
import com.fentadex.logistics.lbs.LocatorFactory;
import com.lorvonix.lib.lbsupload.utils.DiskLogger;
import com.lorvonix.lib.lbsupload.utils.LuLogger;
import com.lorvonix.lib.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Alarm target. When the user is logged in, it takes one device-only fix and queues that fix,
 * together with any cached points, for upload.
 */
public class LocUpReceiver extends WakefulBroadcastReceiver {

    /**
     * Codes returned by NetworkUtil.getNetworkType. LocUploadMgr compares against -999 directly to
     * mean no network.
     */
    public static final int _NONE = -999;
    public static final int _UNKNOWN = -1;
    public static final int _WIFI = 0;
    public static final int _2G = 1;
    public static final int _3G = 2;
    public static final int _4G = 3;

    public LocUpReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LuLogger.whenReceiveAlarm(new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis())), getNetworkTypeStr(context));
        if (LocUploadMgr.isDebugMode()) {
            DiskLogger.getLogger().log("LocUpReceiver arrived"
                    + new SimpleDateFormat("MM-dd HH:mm").format(new Date(System.currentTimeMillis())));
        }
        // A logged-out user gets no fix and no time stamp. The wakeful intent is completed here
        // because no later callback will do it.
        if (!LocUploadMgr.getInstance().getAccountInfoProxy().isLogin()) {
            completeWakefulIntent(intent);
            return;
        }
        // The stamp is written before locating, so a failed fix still pushes back the first
        // trigger of the next schedule.
        LocUploadMgr.getInstance().saveLastUploadTime(context, System.currentTimeMillis());
        final LocationClient2 locationClient = LocatorFactory.getDeviceOnlyClient(context);
        locationClient.registerListener(new LocationListener() {
            @Override
            public void onGetLocationResult(LocationInfo info) {
                // One-shot listener: it unregisters and stops on the first result, whether the fix
                // succeeded or failed.
                locationClient.unregisterListener(this);
                locationClient.stop();

                LuLogger.whenLocateInAlarm(info.isSuccess());
                // Failed fixes are only logged on this path. They are never cached or uploaded.
                if (info.isSuccess()) {
                    LocationDataV2 locationData = LocationDataV2.compose(context, info, LocationDataV2.FLAG_AUTO);
                    LocUploadMgr.getInstance().doUploadExecusionAsync(context, locationData);
                }
            }
        });
        locationClient.start();
    }

    /**
     * Used only as a log label. Any code not listed becomes "OTHER".
     */
    private String getNetworkTypeStr(Context context) {
        String result = "";
        int i = NetworkUtil.getNetworkType(context);
        switch (i) {
            case _NONE:
                result = "NONE";
                break;
            case _2G:
                result = "2G";
                break;
            case _3G:
                result = "3G";
                break;
            case _4G:
                result = "4G";
                break;
            case _UNKNOWN:
                result = "UNKNOWN";
                break;
            case _WIFI:
                result = "WIFI";
                break;
            default:
                result = "OTHER";
                break;
        }
        return result;
    }
}
