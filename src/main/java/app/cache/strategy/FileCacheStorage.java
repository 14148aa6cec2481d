/*
 * Keeps cache files in a named folder under the app's private files directory, one file per key,
 * named by the MD5 hex of the key. getFile makes the folder on demand, and clearAll hands a
 * ClearCacheTask to CacheManager's single-thread executor, so clearing runs in order with queued
 * writes.
 */
package app.cache.strategy;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

import app.diskcache.CacheManager;
import app.util3.Md5Util;

public class FileCacheStorage implements CacheStorage {
    private Context context;
    private static final long DEFAULT_TTL = 10;
    private long ttl = DEFAULT_TTL;
    private static final String DEFAULT_DIR = "http_cache";
    private String dirName = DEFAULT_DIR;

    public FileCacheStorage(Context ctx) {
        // The application context is kept so that holding this object does not pin a shorter-lived
        // context.
        this.context = ctx.getApplicationContext();
    }

    public FileCacheStorage(Context context, @NonNull String dirName) {
        this.context = context.getApplicationContext();
        this.dirName = dirName;
    }

    public FileCacheStorage(Context ctx, long ttl) {
        this(ctx);
        this.ttl = ttl;
    }

    @Override
    public void trimExpired() {

    }

    @Override
    public File getFile(@NonNull String key) {
        // Making the folder here lets put and get work before anything else has created it.
        File dir = getDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, getKey(key));
    }

    @Override
    public String getKey(String key) {
        // Gives a fixed 32-character hex name that is valid in a path whatever the key holds; an
        // empty key yields null, so keys must be non-empty.
        return Md5Util.md5Hex(key);
    }

    @Override
    public void clearAll() {
        ClearCacheTask task = new ClearCacheTask(this);
        CacheManager.getInstance().getExecutor().execute(task);
    }

    final File getDir() {
        // Built fresh on each call, for example files/http_cache with the default name.
        return new File(context.getFilesDir(), dirName);
    }
}
