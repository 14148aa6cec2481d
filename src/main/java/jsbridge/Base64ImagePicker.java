/*
 * Lets a caller pick images and turns each picked file into a Base64 JPEG string stored in the
 * shared disk cache, handing back only the cache keys. pick starts a PickPic session whose
 * callback, on a result, starts a CompressTask when a result listener is set. The task decodes
 * each file downsampled to the requested size in doInBackground, then recompresses it under a byte
 * limit and stores it under a key built from its position. onPostExecute then delivers the key
 * list to the listener. The listener is read when the pick result arrives, not when pick is
 * called.
 */
package jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import app.diskcache.CacheManager;
import com.fentadex.logistics.pic.PickParam;
import com.fentadex.logistics.pic.PickPic;
import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.ParallelAsyncTask;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.util.logger.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Base64ImagePicker {

    private static final String TAG = "Base64ImagePicker";
    /**
     * Keys are this prefix plus the file's position, so every batch writes to the same small set
     * of keys starting from index 0.
     */
    private static final String IMAGE_KEY_PREFIX = "image64_";
    /**
     * If this is still null when a pick result arrives, the picked files are dropped without
     * compression and nobody is notified.
     */
    private ResultListener resultListener;

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface ResultListener{
        void onImagesCompressed(List<String> cacheKeys);
    }


    public void pick(Context activity, PickParam picRequest) {

        // The callback keeps the same Context and request, so the later compression uses the size
        // and byte limits given here.
        PickPic pickPic = new PickPic(new PickCallback(activity, picRequest));
        pickPic.startPick(activity, picRequest);

    }

    /**
     * Static, so the task holds no reference to the outer picker and only reaches the listener it
     * was given.
     */
    private static class CompressTask extends ParallelAsyncTask<List<? extends File>, Void, List<String>> {


        /**
         * Held weakly so a running task does not keep the Context alive; the loop below stops once
         * it has been cleared.
         */
        private WeakReference<Context> contextRef;
        private PickParam picRequest;
        private ResultListener listener;

        public CompressTask(Context context, PickParam picRequest, ResultListener listener) {
            this.contextRef = new WeakReference<>(context);
            this.picRequest = picRequest;
            this.listener = listener;
        }

        @Override
        protected List<String> doInBackground(List<? extends File>... params) {

            // Only the first argument list is used; executeParallel passes exactly one.
            List<? extends File> files = params[0];
            List<String> results = new ArrayList<>();
            if (CollectionUtil.isNotEmpty(files)) {
                int count = files.size();
                // The loop also ends once the Context has been collected, so the result can hold
                // fewer keys than there were files. For example, with 3 files and the Context gone
                // after the first, only one key comes back.
                for (int i = 0; i < count && contextRef.get() != null; i++) {
                    LogUtils.i(TAG+"===decoding:"+files.get(i).getAbsolutePath());
                    Bitmap bitmap = decodeSampledBitmap(contextRef.get(), Uri.fromFile(files.get(i)),
                            Math.max(picRequest.getWidth(), picRequest.getHeight()));
                    LogUtils.i(TAG+"===compressing:"+files.get(i).getAbsolutePath());
                    // If decoding failed, bitmap is null and this returns an empty array, so a key
                    // is still stored and reported, holding an entry made from zero bytes.
                    byte[] bitmapBytes = compressToBytes(bitmap, picRequest.getTopSizeInByte());
                    CacheManager.getInstance().put(imageKey(i), Base64.encodeToString(bitmapBytes, Base64.DEFAULT
                    ));
                    // Keys are added in file order, so position i of the result matches file i of
                    // the input.
                    results.add(imageKey(i));
                    // Recycled only after compression, since the bytes are all that is kept from
                    // it.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }

            return results;
        }

        /**
         * The key depends only on position; for example, the third file becomes "image64_2".
         */
        private String imageKey(int i) {
            return IMAGE_KEY_PREFIX + i;
        }

        @Override
        protected void onPostExecute(List<String> cacheKeys) {
            notifyListener(cacheKeys);
        }

        protected void notifyListener(List<String> cacheKeys) {
            if (this.listener != null) {
                listener.onImagesCompressed(cacheKeys);
            }
        }

        /**
         * Decode bitmap with inSampleSize set
         *
         * @param uri       image's file URI
         * @param sizeLimit max size in width and height
         * @return decoded bitmap
         */
        private Bitmap decodeSampledBitmap(Context context, Uri uri, int sizeLimit) {

            // Stays null when the Context is gone or the file cannot be opened.
            Bitmap bitmap = null;

            if (context != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass only fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;

                InputStream boundsStream = null;
                InputStream decodeStream = null;
                try {
                    boundsStream = context.getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(boundsStream, null, options);
                    // Calculate inSampleSize
                    int max = Math.max(options.outWidth, options.outHeight);
                    // The scale doubles until the halved long side fits. For example, with a 3000
                    // px side and a limit of 800, the side goes 3000 to 1500 to 750, so the scale
                    // is 4.
                    int scale = 1;
                    while (max > sizeLimit) {
                        scale *= 2;
                        max /= 2;
                    }
                    // Decode bitmap with inSampleSize set
                    options.inJustDecodeBounds = false;
                    // RGB_565 uses two bytes per pixel and drops alpha, halving memory compared
                    // with ARGB_8888.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inSampleSize = scale;
                    // A fresh stream is needed because the bounds pass has already consumed the
                    // first one.
                    decodeStream = context.getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(decodeStream, null,
                            options);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // Both streams are closed whether decoding succeeded, failed or never reached
                    // the second open.
                    closeQuietly(boundsStream);
                    closeQuietly(decodeStream);
                }
            }

            return bitmap;
        }

        private static void closeQuietly(InputStream stream) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * Compress image as JPEG, lowering the quality in steps of 10 down to 50
         * while the compressed size is still greater than the limit size
         *
         * @param bitmap    image to compress
         * @param sizeLimit limit size
         * @return compressed image bytes stream
         */
        private byte[] compressToBytes(Bitmap bitmap, int sizeLimit) {

            // A null bitmap yields this empty array rather than null.
            byte[] result = new byte[0];
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                // Quality drops by 10 only while the output is over the limit and above 50. This
                // means at most six encodings (100 down to 50), and the result may still exceed
                // the limit.
                while (baos.size() > sizeLimit && quality > 50) {
                    quality -= 10;
                    // The reset discards the previous attempt, so baos.size() measures only the
                    // latest encoding.
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }

                result = baos.toByteArray();
            }
            return result;
        }


    }


    /**
     * An inner class, so resultListener is read from the picker at the moment the result arrives.
     */
    private class PickCallback implements com.fentadex.logistics.pic.PickCallback {
        private Context context;
        private PickParam picRequest;

        public PickCallback(Context context, PickParam picRequest) {
            this.context = context;
            this.picRequest = picRequest;
        }

        @Override
        public void onPicked(int requestCode, List<? extends File> files) {
            if (resultListener != null) {
                CompressTask task = new CompressTask(context, picRequest, resultListener);
                task.executeParallel(files);
            }
        }

        @Override
        public void onCancelled() {
            // A cancelled pick only logs; the listener is never called, so callers get no empty
            // result.
            LogUtils.i(TAG+"===canceled");
        }
    }

}
