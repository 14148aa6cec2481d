/*
 * Keeps the single most recent LocationInfo in a file under the app's files directory, so it
 * survives process restarts. save first hands the value to the listener, then writes its JSON with
 * every byte XORed with 0x0f. load applies the same XOR to undo it and parses the JSON.
 */
package com.fentadex.logistics.lbs;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;

import app.util2.FileUtils;
import app.util2.Md5Utils;

/**
 * 提供定位缓存【整个模块支持最后一次位置记录，进程重启也会保存】
 *
 */
public class LocationCache {

    private static final String CACHE_DIR = "lbs";
    private static final String CACHE_KEY = "lastKnowLocation";
    /**
     * One static slot shared by the whole process; each setListener call replaces it, and null
     * means no listener.
     */
    private static LocationCallback listener;


    public static void save(Context context, LocationInfo locationInfo) {
        if (listener!=null){
            listener.onLocationResult(locationInfo);
        }

        File file = getCacheFile(context);
        byte[] data = xorBytes(locationInfo.toJson().getBytes());
        FileUtils.writeBytes(file, data);
    }

    public static void setListener(LocationCallback listener) {
        LocationCache.listener = listener;
    }

    /**
     * 最后一次缓存的位置信息，没有返回null
     * 进程重启也可以查询到
     * 【不代表当前位置】
     */
    @Nullable
    public static LocationInfo load(Context context) {
        // A missing file, an empty read, damaged bytes or invalid JSON all end in null.
        try {
            File file = getCacheFile(context);
            byte[] data = FileUtils.readBytes(file);
            if (data != null && data.length > 0) {
                // XOR with the same mask is its own inverse: 0x61 becomes 0x6e on save, and 0x6e
                // becomes 0x61 here.
                data = xorBytes(data);
                return LocationInfo.fromJson(new String(data));
            }
        } catch (Exception e) {
            // ignore
        }

        return null;
    }

    private static File getCacheFile(Context context) {
        File dir = new File(context.getFilesDir(), CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String key = Md5Utils.md5Hex(CACHE_KEY);
        if (TextUtils.isEmpty(key)) {
            key = CACHE_KEY;
        }
        File cache = new File(dir, key);
        return cache;
    }

    /**
     * Changes the array in place and returns that same array.
     */
    private static byte[] xorBytes(@NonNull byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ 0x0f);
        }
        return data;
    }

}
