/*
 * A single shared manager starts ImageLoader loads for LocalLoadableImageView. It remembers, per
 * view, the callback of that view's latest load. It cancels that callback before a new load for
 * the same view starts. Views are held only weakly, both as map keys and inside each callback.
 */
package util;

import android.graphics.Bitmap;

import com.fentadex.logistics.common.ui.widget.LocalLoadableImageView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import imageloader.ImageLoadCallback;
import imageloader.ImageLoader;

/**
 * Loads local pictures into LocalLoadableImageView through ImageLoader: the view decodes, the
 * result is shown on it; a new load for a view drops its previous one.
 */
public class ImageRequestManager {
    private static final ImageRequestManager INSTANCE = new ImageRequestManager();

    /**
     * Weak keys let a view that is gone drop out of the map. This works only because the callback
     * stored as the value reaches the view through a WeakReference and never holds it directly.
     */
    private final Map<LocalLoadableImageView, ImageLoadCallback<Bitmap>> loads =
            new WeakHashMap<LocalLoadableImageView, ImageLoadCallback<Bitmap>>();

    public static ImageRequestManager getInstance() {
        return INSTANCE;
    }

    public void load(String url, final LocalLoadableImageView view) {
        ImageLoader loader = ImageLoader.getInstance(view.getContext());
        ImageLoadCallback<Bitmap> previous = loads.get(view);
        if (previous != null) {
            loader.cancel(previous);
        }
        final WeakReference<LocalLoadableImageView> viewRef =
                new WeakReference<LocalLoadableImageView>(view);
        ImageLoadCallback<Bitmap> callback = new ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoadStart(String url) {
            }

            @Override
            public void onLoadProgress(String url, int progress) {
            }

            @Override
            public boolean setBitmapIfUrlMatches(String url, Bitmap result) {
                LocalLoadableImageView target = viewRef.get();
                // Gives false when the view has been collected, and true once the bitmap is set on
                // it together with its url.
                if (target == null) {
                    return false;
                }
                target.setBitmapWithUrl(result, url);
                return true;
            }

            @Override
            public void onLoadError(String url, Exception exception) {
                LocalLoadableImageView target = viewRef.get();
                if (target != null) {
                    target.setImageDrawable(target.resourceToDrawable(target.getBrokenImage()));
                }
            }

            @Override
            public Bitmap decodeThumbnail(String localUrl) throws Exception {
                LocalLoadableImageView target = viewRef.get();
                if (target == null) {
                    // With no view there is nothing to decode with, so the load fails with an
                    // exception instead of producing a null bitmap.
                    throw new IllegalStateException("View no longer available");
                }
                return target.decodeThumbnail(localUrl);
            }
        };
        // Stored before loader.load starts, so the next load() for this view finds and cancels
        // this callback.
        loads.put(view, callback);
        loader.load(url, callback);
    }
}
