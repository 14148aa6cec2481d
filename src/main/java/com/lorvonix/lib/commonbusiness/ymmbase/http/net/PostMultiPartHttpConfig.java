/*
 * Collects multipart form parts, keyed by part name, on top of the base request settings. Each
 * value is a File, Bitmap or String.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.http.net;

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;

public class PostMultiPartHttpConfig extends HttpConfig {

    /**
     * Because it is one map, a second add with the same key replaces the earlier part, whatever
     * its type. The parts are not included in toJsonObject or toString.
     */
    private HashMap<String,Object> multiHashMap =new HashMap<>();

    public HashMap<String, Object> getMultiHashMap() {
        return multiHashMap;
    }

    public void setMultiHashMap(HashMap<String, Object> multiHashMap) {
        this.multiHashMap = multiHashMap;
    }

    public void addFile(String key ,File file){
        multiHashMap.put(key,file);
    }

    public void addBitmap(String key, Bitmap bitmap) {
        multiHashMap.put(key,bitmap);
    }

    public void addString(String key, String val) {
        multiHashMap.put(key,val);
    }
}
