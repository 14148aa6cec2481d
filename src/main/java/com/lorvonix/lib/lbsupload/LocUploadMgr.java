package com.lorvonix.lib.lbsupload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.fentadex.logistics.lbs.LocationClient2;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.LocationListener;
import com.fentadex.logistics.lbs.LocatorFactory;
import com.lorvonix.lib.lbsupload.http.LocDataUploader;
import com.lorvonix.lib.lbsupload.http.LocUploadClient;
import com.lorvonix.lib.lbsupload.http.LocUploadEntry;
import com.lorvonix.lib.lbsupload.utils.DiskLogger;
import com.lorvonix.lib.lbsupload.utils.LuLogger;
import com.lorvonix.lib.util.NetworkUtil;
import com.lorvonix.lib.util.ThreadPoolUtils;
import com.lorvonix.lib.util.logger.LogUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 定位上传总入口
 */
public class LocUploadMgr {

    /**
     * Batch size used when setUploadListMaxCount was never called or was given zero or less.
     */
    private static final int DEFAULT_UPLOAD_MAX_SIZE = 10;
    /**
     * desc：60秒内重复调度时直接忽略，避免重复上传
     */
    private static final int MIN_INTERVAL_CALL = 60 * 1000;
    /**
     * Holds elapsedRealtime of the last accepted schedule. Because it starts at 0, a schedule in
     * the first minute after boot counts as too frequent.
     */
    private volatile long lastScheduleTime = 0;

    /**
     * Fixed request code, so cancelling and re-creating the alarm refer to the same PendingIntent.
     */
    private static final int REQ_LOC_UPLOAD = 2100;

    private int listMaxCount = 0;

    /**
     * Held only in memory. After a process restart it stays null until scheduleUploadTask runs
     * again.
     */
    private PendingIntent pIntent;

    private static LocUploadMgr mInstance = new LocUploadMgr();
    private static boolean isDebugMode = false;
    private AccountInfoProxy accountProxy;
    private LocDataUploader dataUploader;

    /**
     * A cache of 120 or more entries is treated as abnormal and wiped instead of uploaded.
     */
    private static final int UN_NORMAL_SIZE = 60 * 2;

    public static LocUploadMgr getInstance() {
        return mInstance;
    }

    private LocUploadMgr() {

    }

    public static void setDebugMode(boolean value) {
        isDebugMode = value;
    }

    public static boolean isDebugMode() {
        return isDebugMode;
    }

    public void setUploadListMaxCount(int maxCount) {
        this.listMaxCount = maxCount;
    }

    /**
     * Every entry is parsed before the task is queued, so a malformed entry throws here and
     * nothing from this batch is sent.
     */
    public void uploadLocationStrList(final Context context, @NonNull final List<SaveModel> list) throws Exception {
        final List<LocUploadEntry> uploadList = new LinkedList<>();
        for (SaveModel model : list) {
            uploadList.add(LocationDataV2.createFromJson(model.jsonStr).toUploadEntry());
        }

        final LocUploadClient client = new LocUploadClient(getAccountInfoProxy().getServer());
        ThreadPoolUtils.getSingleExecutor("lbsupload").execute(new Runnable() {
            @Override
            public void run() {
                boolean uploadRst = client.uploadLocationList(uploadList);
                // Keys are removed only after the whole batch succeeds. A failed batch stays
                // cached for the next call.
                if (uploadRst) {
                    for (LocUploadMgr.SaveModel model : list) {
                        if (isDebugMode()) {
                            DiskLogger.getLogger().log("LocationDataV2: " + model.jsonStr);
                        }

                        LocationCacher.removeCache(context, model.key);
                    }
                }
            }
        });
    }

    /**
     * Falls back to 10 when no positive batch size was configured.
     */
    public void doUploadExecusionAsync(Context context, LocationDataV2 locationData) {
        doUploadExecusionAsync(context, locationData, listMaxCount <= 0 ? DEFAULT_UPLOAD_MAX_SIZE : listMaxCount);
    }

    /**
     * Swallows every failure so that location callbacks never see an exception.
     */
    public void doUploadExecusionAsync(final Context context, final LocationDataV2 locationData, int maxCount) {
        try {
            doUploadExecusionASync(context, locationData, maxCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One cache entry: the preference key plus the stored upload JSON.
     */
    public static class SaveModel {
        public String key;
        public String jsonStr;
    }

    /**
     * The new point is always cached first. Then, if there is any network, the whole cache is
     * uploaded in batches of maxCount. maxCount must be positive because the loop advances by it.
     */
    public synchronized void doUploadExecusionASync(Context context, LocationDataV2 locationData, int maxCount) throws Exception {
        LocationCacher.cacheLocData(context, locationData);
        // With no network, the point just stays cached for a later call.
        if (NetworkUtil.getNetworkType(context) != -999) {
            Map<String, String> caches = LocationCacher.getAllCache(context);
            if (caches != null && caches.size() > 0 && caches.size() < UN_NORMAL_SIZE) {
                Set<Map.Entry<String, String>> entries = caches.entrySet();
                List<SaveModel> list = new LinkedList<>();
                for (Map.Entry<String, String> e : entries) {
                    SaveModel model = new SaveModel();
                    model.key = e.getKey();
                    model.jsonStr = e.getValue();
                    list.add(model);
                }

                // Example: 25 entries with maxCount 10 give the batches [0,10), [10,20) and
                // [20,25).
                if (list.size() > maxCount) {
                    for (int i = 0; i < list.size(); ) {
                        if ((i + maxCount) >= list.size()) {
                            List<SaveModel> strings = list.subList(i, list.size());
                            uploadLocationStrList(context, strings);
                        } else {
                            List<SaveModel> strings = list.subList(i, i + maxCount);
                            if (strings.size() > 0) {
                                uploadLocationStrList(context, strings);
                            }
                        }
                        i += maxCount;
                    }
                } else {
                    if (list.size() > 0) {
                        uploadLocationStrList(context, list);
                    }
                }
            } else if (caches != null && caches.size() >= UN_NORMAL_SIZE) {
                LuLogger.whenCacheCountOverflow();
                if (isDebugMode()) {
                    DiskLogger.getLogger().log("Location Cache count is too large!!!!!!!!!!!!!!");
                }
                LocationCacher.removeAllCache(context);
            } else {
                LuLogger.whenWriteCacheFailed();
                if (isDebugMode()) {
                    DiskLogger.getLogger().log("Location Cache Fail!!!!!!!!!!!!!!!!!!!!!!!!!");
                }
            }
        }
    }

    /**
     * Returns true if the last accepted schedule was less than 60 s ago. Otherwise it records now
     * and returns false.
     */
    private synchronized boolean checkFrequentCalled() {
        if ((SystemClock.elapsedRealtime() - lastScheduleTime) < MIN_INTERVAL_CALL) {
            LogUtils.i("LocUploadMgr", "schedule too frequent");
            return true;
        }
        lastScheduleTime = SystemClock.elapsedRealtime();
        return false;
    }

    public void abortUploadSchedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (pIntent != null) {
            alarmManager.cancel(pIntent);
        }
    }

    /**
     * Takes one fix after login and uploads it as FLAG_LOGIN. Unlike the alarm path, a failed fix
     * is also cached and sent, together with its error message.
     */
    public void executeUploadWhenLogin(final Context context) {
        final LocationClient2 locationClient = LocatorFactory.getDeviceOnlyClient(context);
        locationClient.registerListener(new LocationListener() {
            @Override
            public void onGetLocationResult(LocationInfo info) {
                locationClient.unregisterListener(this);
                locationClient.stop();

                LocationDataV2 locationData = LocationDataV2.compose(context, info, LocationDataV2.FLAG_LOGIN);
                if (isDebugMode()) {
                    DiskLogger.getLogger().log("LocationDataV2: " + locationData.toUploadJsonStr());
                }

                LocUploadMgr.this.doUploadExecusionAsync(context, locationData);
            }
        });
        locationClient.start();
    }

    public void scheduleUploadTask(Context context) {
        scheduleUploadTask(context, AlarmManager.INTERVAL_HOUR);
    }

    /**
     * Replaces any earlier alarm with a repeating one. The first trigger is immediate when
     * delayTime has passed since the last upload stamp; otherwise it waits for the remainder.
     */
    public synchronized void scheduleUploadTask(Context context, long delayTime) {
        if (checkFrequentCalled()) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (pIntent != null) {
            alarmManager.cancel(pIntent);
        }

        Intent intent = new Intent(context, LocUpReceiver.class);
        pIntent = PendingIntent.getBroadcast(context, REQ_LOC_UPLOAD, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long nextInt = 0;
        long lastUpTime = getLastUploadTime(context);
        long curTime = SystemClock.elapsedRealtime();
        // Example: delayTime 3,600,000 ms and last upload 1,000,000 ms ago give a first trigger in
        // 2,600,000 ms, then hourly. A stamp of 0 always fires at once.
        if ((System.currentTimeMillis() - lastUpTime) >= delayTime) {
            nextInt += curTime;
        } else {
            nextInt += curTime + Math.abs((System.currentTimeMillis() - lastUpTime) - delayTime);
        }

        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, nextInt, delayTime, pIntent);
    }

    public void saveLastUploadTime(Context context, long time) {
        // commit() writes synchronously, so the stamp is stored before locating starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("lastUpLocTime", time).commit();
    }

    public long getLastUploadTime(Context context) {
        final long nullTime = 0;
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("lastUpLocTime", nullTime);
    }

    public void setUpAccountInfoProxy(@NonNull AccountInfoProxy accountProxy) {
        this.accountProxy = accountProxy;
    }

    public AccountInfoProxy getAccountInfoProxy() {
        return accountProxy;
    }

    public void setLocUploader(LocDataUploader uploader) {
        this.dataUploader = uploader;
    }
}
