package imageloader;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Image loading of the older image views: a picture on the web is downloaded (universal-image-loader's
 * downloader) into a disk cache under the app's cache folder; the callback decodes the local copy
 * (or a local URI as it is) on a worker thread and gets the result on the main thread. One load per
 * callback: a new load or cancel drops the one before.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final ImageDownloader downloader;
    private final File cacheDir;
    private final DiskCache cache;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The running load of each callback. */
    private final Map<ImageLoadCallback<?>, Runnable> pending = new HashMap<ImageLoadCallback<?>, Runnable>();
    private final Map<Runnable, Future<?>> futures = new HashMap<Runnable, Future<?>>();

    private ImageLoader(Context context) {
        downloader = new BaseImageDownloader(context);
        cacheDir = new File(context.getCacheDir(), "images");
        cache = new UnlimitedDiskCache(cacheDir);
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    public <T> void load(final String url, final ImageLoadCallback<T> callback) {
        cancel(callback);
        callback.onLoadStart(url);
        if (url == null || url.length() == 0) {
            callback.onLoadError(url, new IllegalArgumentException("no image url"));
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    T result = callback.decodeThumbnail(fetch(url, callback));
                    deliver(callback, this, url, result, null);
                } catch (Exception e) {
                    deliver(callback, this, url, null, e);
                }
            }
        };
        synchronized (pending) {
            pending.put(callback, task);
            futures.put(task, executor.submit(task));
        }
    }

    public void cancel(ImageLoadCallback<?> callback) {
        synchronized (pending) {
            Runnable task = pending.remove(callback);
            Future<?> future = futures.remove(task);
            if (future != null) {
                future.cancel(false);
            }
        }
    }

    /** The local URI of the picture: web pictures are downloaded into the cache first. */
    private String fetch(final String url, final ImageLoadCallback<?> callback) throws Exception {
        if (ImageDownloader.Scheme.ofUri(url) != ImageDownloader.Scheme.HTTP
                && ImageDownloader.Scheme.ofUri(url) != ImageDownloader.Scheme.HTTPS) {
            return url;
        }
        File file = cache.get(url);
        if (file == null || !file.exists()) {
            // the system may have cleared the app's cache folder meanwhile
            cacheDir.mkdirs();
            InputStream in = downloader.getStream(url, null);
            try {
                cache.save(url, in, new IoUtils.CopyListener() {
                    @Override
                    public boolean onBytesCopied(final int current, final int total) {
                        if (total > 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onLoadProgress(url, current * 100 / total);
                                }
                            });
                        }
                        return true;
                    }
                });
            } finally {
                IoUtils.closeSilently(in);
            }
            file = cache.get(url);
        }
        return Uri.fromFile(file).toString();
    }

    private <T> void deliver(final ImageLoadCallback<T> callback, final Runnable task, final String url,
                             final T result, final Exception error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (pending) {
                    futures.remove(task);
                    // a later load or a cancel for this callback wins
                    if (pending.get(callback) != task) {
                        return;
                    }
                    pending.remove(callback);
                }
                if (error != null) {
                    callback.onLoadError(url, error);
                } else {
                    callback.setBitmapIfUrlMatches(url, result);
                }
            }
        });
    }
}
