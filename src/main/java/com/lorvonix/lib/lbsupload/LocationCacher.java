package com.lorvonix.lib.lbsupload;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import app.util2.Md5Utils;

/**
 * Pending points, one per entry, kept in a private preferences file named after this class.
 */
public class LocationCacher {

    public static void cacheLocData(Context context, LocationDataV2 locationData) {
        // The key is the MD5 hex of positionTime, so two points composed in the same millisecond
        // share a key and the later one overwrites the earlier.
        getPreferences(context).edit().putString(Md5Utils.md5Hex(locationData.positionTime + ""), locationData.toUploadJsonStr()).commit();
    }

    public static Map<String, String> getAllCache(Context context) {
        // Unchecked cast: the file holds only the strings written by cacheLocData.
        return (Map<String, String>) getPreferences(context).getAll();
    }

    public static void removeCache(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }

    public static void removeAllCache(Context context) {
        getPreferences(context).edit().clear().commit();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(LocationCacher.class.getSimpleName(), Context.MODE_PRIVATE);
    }
}
