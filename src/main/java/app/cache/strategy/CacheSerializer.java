/*
 * Turns cache entries into strings and back; deserialize may return null when the text cannot be
 * read as an entry.
 */
package app.cache.strategy;

import android.support.annotation.Nullable;

import app.diskcache.CacheEntry;

public interface CacheSerializer {
    String serialize(CacheEntry entry);

    @Nullable
    CacheEntry deserialize(String rawData);
}
