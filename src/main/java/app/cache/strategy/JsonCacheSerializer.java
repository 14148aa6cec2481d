/*
 * Stores a cache entry as a JSON object with "data" and "saveTime" fields and reads it back,
 * returning null instead of throwing for text it cannot parse.
 */
package app.cache.strategy;

import android.support.annotation.Nullable;

import org.json.JSONObject;

import app.diskcache.CacheEntry;
import app.util3.JsonBuilder;

public class JsonCacheSerializer implements CacheSerializer {
    @Override
    public String serialize(CacheEntry entry) {
        // A null entry becomes the empty string, which deserialize then turns back into null.
        if (entry == null) {
            return "";
        }
        return new JsonBuilder()
                .put("data", entry.data)
                .put("saveTime", entry.saveTime)
                .toJson();
    }

    @Nullable
    @Override
    public CacheEntry deserialize(String rawData) {
        CacheEntry entry = null;
        try {
            JSONObject json = new JSONObject(rawData);
            // A missing field throws here and is caught below; org.json's put drops a key whose
            // value is null, so an entry with null data also reads back as null.
            String data = json.getString("data");
            long saveTime = json.getLong("saveTime");
            entry = new CacheEntry(data, saveTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return entry;
    }

}
