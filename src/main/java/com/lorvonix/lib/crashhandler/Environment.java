/*
 * Keeps one process-wide record of the Context, app id, user id, start time and the directory
 * where crash logs are stored. Building an instance prepares that directory; Config and
 * CrashHandler reach the instance through get(), which returns null until init or get(Context) has
 * run.
 */
package com.lorvonix.lib.crashhandler;

import android.content.Context;

import java.io.File;

/**
 * 存放  环境基本信息
 */
public class Environment {

    private static Environment instance = null;
    private Context ctx;

    private String appId;
    private String userId;

    private String crashLogStorePath = "";
    private String appFilesPath = "";
    private long appStartTime = 0l;


    public Environment(Context context) {
        this.ctx = context;

        appFilesPath = ctx.getFilesDir().getAbsolutePath();
        // This resolves to the files directory plus the app_crash segment; File's string form is
        // concatenated with the separator.
        crashLogStorePath = ctx.getFilesDir() + File.separator + "app_crash";

        File logDir = new File(crashLogStorePath);
        // A plain file with this name would stop mkdirs from creating the directory, so it is
        // removed first.
        if (logDir.isFile()) {
            logDir.delete();
        }
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        // The start time is set at construction, so each init call resets it.
        appStartTime = System.currentTimeMillis();
    }

    /**
     * 初始化单例 对象
     */
    public static void init(Context ctx) {
        // Unlike get(Context), init always replaces any existing instance, which drops the app id
        // and user id set on the old one.
        instance = new Environment(ctx);
    }

    public static Environment get(Context ctx) {
        if (instance == null) {
            synchronized (Environment.class) {
                if (instance == null) {
                    instance = new Environment(ctx);
                }
            }
        }
        return instance;
    }

    public static Environment get() {
        return instance;
    }

    public String getCrashLogStorePath() {
        return crashLogStorePath;
    }

    public long getAppStartTime() {
        return appStartTime;
    }

    public void setAppStartTime(long appStartTime) {
        this.appStartTime = appStartTime;
    }

    public void setCrashLogStorePath(String crashLogStorePath) {
        this.crashLogStorePath = crashLogStorePath;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppFilesPath() {
        return appFilesPath;
    }

    public void setAppFilesPath(String appFilesPath) {
        this.appFilesPath = appFilesPath;
    }

    public Context getCtx() {
        return ctx;
    }

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }
}
