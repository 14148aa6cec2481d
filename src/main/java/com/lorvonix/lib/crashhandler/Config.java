/*
 * Holds the crash module's fixed limits and the keys of three settings kept in the
 * crash_upload_config preferences, with a getter and a saver for each setting. Every accessor
 * needs Environment.get() to be non-null: before that, the getters return their defaults and the
 * savers store nothing.
 */
package com.lorvonix.lib.crashhandler;

import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;

public class Config {

    public static final String TEST_URL = "http://192.168.199.50:8088/";
    public static final String DEV_URL = "http://192.168.199.50:8088/";
    public static final String ONLINE_URL = "http://applog.crashreport.example/";


    //崩溃记录 存活时间 一天。
    public static final long DEFAULT_LIVE_TIME = 1000 * 60 * 60 * 24;
    //检查时间段内 同一个崩溃 的最多记录数量
    public static final int TOP_COUNT_OF_SAME_ERROR = 1;
    //崩溃报告的上传 接口 Url
    public static final String POST_REPORT_URL = "upload/uploadCrushLog";
    /**
     * Length in minutes of the look-back window that CrashHandler.isRecentRepeatTooMany uses
     * together with TOP_COUNT_OF_SAME_ERROR; with 60 and 1, a fingerprint already recorded in the
     * last hour is not recorded again.
     */
    public static final int MINUTE_CHECK_SPAN = 60;

    //每次上传的 log文件条数 限制
    public static final int DEFAULT_UPLOAD_MAX_LOG_COUNT = 20;

    //崩溃现场 最多保留的 执行线 条数
    public static final int MAX_LOG_LINES = 100;

    /**
     * 崩溃日志上传配置 的存储名
     */
    public static final String SHARED_PRE_NAME = "crash_upload_config";
    public static final String KEY_SHUTUP_UNTILE_TIME = "shut_up_until_time";//值类型 Long 时间戳
    public static final String KEY_MAX_LOG_COUNT = "max_upload_log_count";//值类型 Int  单次上传数量上限
    public static final String KEY_LOG_LIVE_TIME = "log_live_time";//值类型 long 崩溃日志存活时间。

    public static int getMaxLogCount() {
        // The default is returned both when Environment is not yet set up and when nothing has
        // been stored under KEY_MAX_LOG_COUNT.
        int count = DEFAULT_UPLOAD_MAX_LOG_COUNT;
        if (Environment.get() != null) {
            // Each call builds a new PreferenceStorage over the same store name, so all accessors
            // here share one store.
            PreferenceStorage prefer = new PreferenceStorage(Environment.get().getCtx(),
                    SHARED_PRE_NAME);
            count = prefer.getInteger(KEY_MAX_LOG_COUNT, DEFAULT_UPLOAD_MAX_LOG_COUNT);
        }
        return count;
    }

    public static void saveMaxLogCount(int count) {
        if (Environment.get() != null) {
            PreferenceStorage prefer = new PreferenceStorage(Environment.get().getCtx(),
                    SHARED_PRE_NAME);
            // There is no range check: any count, including zero or a negative value, is stored as
            // given.
            prefer.putInteger(KEY_MAX_LOG_COUNT, count);
        }
    }

    public static long getLogLiveTime() {
        long count = DEFAULT_LIVE_TIME;
        if (Environment.get() != null) {
            PreferenceStorage prefer = new PreferenceStorage(Environment.get().getCtx(),
                    SHARED_PRE_NAME);
            count = prefer.getLong(KEY_LOG_LIVE_TIME, DEFAULT_LIVE_TIME);
        }
        return count;
    }

    public static void saveLogLiveTime(long liveTime) {
        if (Environment.get() != null) {
            PreferenceStorage prefer = new PreferenceStorage(Environment.get().getCtx(),
                    SHARED_PRE_NAME);
            prefer.putLong(KEY_LOG_LIVE_TIME, liveTime);
        }
    }

    public static void saveShutupUntilTime(long timestamp) {
        if (Environment.get() != null) {
            PreferenceStorage prefer = new PreferenceStorage(Environment.get().getCtx(),
                    SHARED_PRE_NAME);
            prefer.putLong(KEY_SHUTUP_UNTILE_TIME, timestamp);
        }
    }

    public static long getShutupUntilTime() {
        // 0 is returned before initialisation, or when saveShutupUntilTime has never stored a
        // value.
        long time = 0;
        if (Environment.get() != null) {
            PreferenceStorage prefer = new PreferenceStorage(Environment.get().getCtx(),
                    SHARED_PRE_NAME);
            time = prefer.getLong(KEY_SHUTUP_UNTILE_TIME, 0l);
        }
        return time;
    }
}
