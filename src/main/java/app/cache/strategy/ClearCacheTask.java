/*
 * Deletes only the folder's direct entries. listFiles gives null for a missing folder, so nothing
 * happens then, and subfolders that still hold files fail to delete and stay.
 */
package app.cache.strategy;

import java.io.File;

/**
 * Deletes every file of a cache folder (run on the CacheManager thread).
 */
class ClearCacheTask implements Runnable {

    final FileCacheStorage storage;

    ClearCacheTask(FileCacheStorage storage) {
        this.storage = storage;
    }

    @Override
    public void run() {
        File[] files = storage.getDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
