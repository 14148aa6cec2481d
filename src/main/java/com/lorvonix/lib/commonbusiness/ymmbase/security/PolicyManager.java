/*
 * Keeps a two-level cache of per-path integer policies and per-path string paths: a static
 * in-memory map in front of a preference store created in init. Writes go to both layers. Reads
 * try memory first and fall back to storage, so values survive a process restart. An empty path
 * list or an empty path writes the shared common entry instead. init must run before any update or
 * get, because every method touches sPreferenceStorage, and the synchronized methods all lock on
 * the class.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PolicyManager {

    private static HashMap<String, Integer> sPolicyMap = new HashMap<>();

    private static HashMap<String, String> sPathMap = new HashMap<>();

    private static Context sAppContext;

    private static PreferenceStorage sPreferenceStorage;

    private static final Executor EXECUTOR = Executors.newFixedThreadPool(2);

    public static final String COMMON_PATH_KEY = "common_path";

    public static final String COMMON_POLICY_KEY = "common_policy";

    public static void init(Context applicationContext) {
        // Keeps the application context rather than the caller's context, so a passed Activity is
        // not held by this static field.
        sAppContext = applicationContext.getApplicationContext();
        sPreferenceStorage = new PreferenceStorage(sAppContext, "ploicy_cache");
    }

    public static void enqueuePolicyTask(Runnable runnable){
        // Runs tasks on a shared pool of two threads, so two queued tasks may run at the same time
        // and finish in any order.
        EXECUTOR.execute(runnable);
    }

    public static synchronized void updatePolicy(List<String> pathList, int policy) {
        if (CollectionUtil.isNotEmpty(pathList)) {
            for (String path : pathList) {
                sPolicyMap.put(path, policy);
                sPreferenceStorage.putInteger(path, policy);
            }
        } else {
            sPolicyMap.put(COMMON_POLICY_KEY, policy);
            sPreferenceStorage.putInteger(COMMON_POLICY_KEY, policy);
        }
    }

    public static synchronized int getPolicy(String path) {
        // -1 means no policy. A missing map entry becomes -1 and falls through to storage, whose
        // default is also -1. For example, right after a restart the map is empty, so
        // getPolicy("/a") returns the value that updatePolicy persisted earlier.
        int policy = sPolicyMap.get(path) == null ? -1 : sPolicyMap.get(path);
        if (policy == -1) {
            return sPreferenceStorage.getInteger(path, -1);
        }
        return policy;
    }

    public static synchronized int getCommonPolicy() {
        int policy = sPolicyMap.get(COMMON_POLICY_KEY) == null ? -1 : sPolicyMap.get(COMMON_POLICY_KEY);
        if (policy == -1) {
            return sPreferenceStorage.getInteger(COMMON_POLICY_KEY, -1);
        }
        return policy;
    }


    public static synchronized void updatePath(String path, String commonPath) {
        if (!TextUtils.isEmpty(path)) {
            sPathMap.put(path, commonPath);
            sPreferenceStorage.putString(path, commonPath);
        } else {
            sPathMap.put(COMMON_PATH_KEY, commonPath);
            sPreferenceStorage.putString(COMMON_PATH_KEY, commonPath);
        }
    }

    public static synchronized String getPath(String path) {
        String cachePath = sPathMap.get(path);
        // An empty cached value counts as absent and defers to storage, whose default is also
        // empty.
        if (TextUtils.isEmpty(cachePath)) {
            return sPreferenceStorage.getString(path, "");
        }
        return cachePath;
    }

    public static synchronized String getCommonPath() {
        String cachePath = sPathMap.get(COMMON_PATH_KEY);
        if (TextUtils.isEmpty(cachePath)) {
            return sPreferenceStorage.getString(COMMON_PATH_KEY, "");
        }
        return cachePath;
    }
}
