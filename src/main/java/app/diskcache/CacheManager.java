/*
 * Process-wide disk cache for strings. init wires in a JSON serializer, an XOR byte codec and file
 * storage; until it runs, all three are null, so it must come first. put queues a write on a
 * single-thread executor, which wraps the value in a CacheEntry stamped with the current time,
 * serializes it, encodes the bytes and writes them to the key's file. get reverses these steps on
 * the caller's thread, and remove deletes the file directly.
 */
package app.diskcache;

import android.content.Context;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cache.strategy.ByteCodec;
import app.cache.strategy.CacheSerializer;
import app.cache.strategy.CacheStorage;
import app.cache.strategy.FileCacheStorage;
import app.cache.strategy.JsonCacheSerializer;
import app.cache.strategy.XorByteCodec;
import app.util3.IoUtil;

public class CacheManager {
    // 单例
    private static CacheManager instance = new CacheManager();

    private ExecutorService executor;
    private Context context;
    private CacheSerializer serializer;
    private ByteCodec encoder;
    private CacheStorage storage;
    private CacheManager() {

    }

    public static CacheManager getInstance() {
        return instance;
    }

    public void init(Context ctx) {
        this.context = ctx;
        this.encoder = new XorByteCodec();
        this.serializer = new JsonCacheSerializer();
        this.storage = new FileCacheStorage(context);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns at once; get runs on the caller's thread, so a get straight after put can still see
     * the old file or none.
     */
    public void put(String key, String value) {
        CachePutTask task = new CachePutTask(this, key, value);
        getExecutor().execute(task);
    }

    public void writeToDisk(String key, String value) {
        storage.trimExpired();

        File file = storage.getFile(key);
        CacheEntry entry = new CacheEntry(value, System.currentTimeMillis());
        String source = serializer.serialize(entry);
        // getBytes here and new String in get both use the platform default charset, so the text
        // round-trips; the new array from getBytes also takes the codec's in-place change.
        byte[] encoded = encoder.encode(source.getBytes());
        IoUtil.writeBytes(file, encoded);
    }

    @Nullable
    public CacheEntry get(String key) {
        File file = storage.getFile(key);
        byte[] rawData = IoUtil.readBytes(file);
        CacheEntry entry = null;
        // A missing file makes readBytes return null, and an empty one gives zero bytes; both,
        // like unparseable text, yield null. Expiry is not checked here, so callers test isExpired
        // themselves.
        if (rawData != null && rawData.length != 0) {
            byte[] encoded = encoder.decode(rawData);
            String source = new String(encoded);
            entry = serializer.deserialize(source);
        }
        return entry;
    }

    public boolean remove(String key) {
        File file = storage.getFile(key);
        // False when there is no file or the delete fails; unlike put, this runs on the caller's
        // thread.
        if (file != null) {
            try {
                return file.delete();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    private void clear() {
        storage.clearAll();
    }

    /**
     * Created lazily and shared with FileCacheStorage.clearAll, so writes and clears run one at a
     * time in submission order; synchronized so two threads cannot each create an executor.
     */
    public synchronized ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
