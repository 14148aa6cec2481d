/*
 * Places cached values in files, names them from caller keys, and clears stored entries.
 */
package app.cache.strategy;

import java.io.File;

public interface CacheStorage {
    void trimExpired();

    File getFile(String key);

    String getKey(String key);

    void clearAll();
}
