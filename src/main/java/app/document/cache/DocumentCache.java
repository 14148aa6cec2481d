/*
 * Writes a document JSON string to the disk cache under one fixed key and reads it back as a
 * DocumentData. load fetches the cached entry, logs its raw text and hands it to parse. The result
 * is null when no entry exists or when parsing fails.
 */
package app.document.cache;

import android.support.annotation.Nullable;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import app.diskcache.CacheEntry;
import app.diskcache.CacheManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentCache {

    private static final String cacheKey = "cache_document";

    public static void save(String data) {
        CacheManager.getInstance().writeToDisk(cacheKey, data);
    }

    @Nullable
    public static DocumentData load() {
        DocumentData data = null;
        CacheEntry entry = CacheManager.getInstance().get(cacheKey);
        if (entry != null) {
            String string = entry.data;
            LogUtil.i(DocumentCache.class.getSimpleName(), "read document cache: " + string);
            data = parse(string);
        }
        return data;
    }

    @Nullable
    public static DocumentData parse(String json) {
        DocumentData data = null;
        try {
            JSONObject jObject = new JSONObject(json);
            data = new DocumentData();
            data.updateTime = jObject.optLong("updateTime");
            // getJSONObject throws when info is missing or is not an object, and that makes the
            // whole parse return null. The opt reads instead fall back to 0 or an empty string
            // when a key is absent.
            JSONObject obj = jObject.getJSONObject("info");
            data.info = new DocumentData.DocumentInfo();
            data.info.vipInform = obj.optString("vipInform");
            data.info.vipInformOpen = obj.optString("vipInformOpen");
            data.info.depositIntro = obj.optString("depositIntro");
            data.info.loginFailPrompt = obj.optString("loginFailPrompt");
        } catch (JSONException e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }
}
