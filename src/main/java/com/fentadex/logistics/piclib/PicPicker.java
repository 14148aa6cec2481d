/*
 * Drives picking an image for a caller and stores the result as Base64 JPEG text in CacheManager
 * under "h5imgb64". The caller receives only the activity result code. A start method stores the
 * size limits on the singleton and launches PicDialogActivity. The dialog then calls takePhoto or
 * pickAlbum, and their results come back through handleResult. Camera and album images go to
 * cropOrCompress, which either starts a crop activity (its result lands in sendCapturedImage) or
 * encodes the image on a background task. Each path ends by setting RESULT_OK and finishing the
 * host activity. Because maxSize, maxBytes and useCrop live on the singleton, one pick's settings
 * persist into the next.
 */
package com.fentadex.logistics.piclib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.widget.Toast;

import com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask.ParallelAsyncTask;
import com.lorvonix.lib.commonbusiness.ymmbase.util.BitmapUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CleanUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import app.diskcache.CacheManager;
import image.ImageIntents;

public class PicPicker {
    /**
     * Request codes used between the host activity and the camera, album and crop activities. They
     * are separate from the caller's own requestCode.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;
    public static final int REQUEST_ALBUM = 2;
    public static final int REQUEST_CROP = 3;
    private static PicPicker instance = new PicPicker();
    /**
     * A value of 0 makes the crop request fall back to 1000 for both dimensions.
     */
    private int maxSize;
    private int maxBytes;
    /**
     * Only startChooseWithCrop changes this flag. startChoose keeps whatever the last call left,
     * which is true until something sets it otherwise.
     */
    private boolean useCrop = true;

    private PicPicker() {

    }

    public static PicPicker getInstance() {
        return instance;
    }

    public void takePhoto(Activity activity) {
        if (!FileUtils.hasExternalSdcard(true)) {
            Toast.makeText(activity, "SD卡不可用", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // The camera is pointed at the shared temp file path, which handleResult and
            // sendCapturedImage read back later.
            Intent intent = UiTools.getCameraIntent(FileUtils.getTempFilePath());
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, "没有安装相机程序", Toast.LENGTH_LONG).show();
        }
    }

    public void pickAlbum(Activity activity) {
        if (!FileUtils.hasExternalSdcard(true)) {
            Toast.makeText(activity, "SD卡不可用", Toast.LENGTH_LONG).show();
            return;
        }
        activity.startActivityForResult(ImageIntents.albumIntent(), REQUEST_ALBUM);

    }

    public void handleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // A cancel or failure at any step finishes the host without calling setResult, so the
        // caller gets the activity default, RESULT_CANCELED.
        if (resultCode != Activity.RESULT_OK) {
            activity.finish();
            return;
        }
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // The camera result intent is not read. The photo is taken from the same temp path
                // that takePhoto passed to the camera.
                File cameraFile = new File(FileUtils.getTempFilePath());
                Uri cameraUri = Uri.fromFile(cameraFile);
                cropOrCompress(activity, cameraUri);
                break;
            case REQUEST_ALBUM:
                Uri albumUri = null;
                // The album step continues only when the result intent is present. Otherwise
                // nothing more happens in this call.
                if (data != null) {
                    albumUri = data.getData();
                    cropOrCompress(activity, albumUri);
                }
                break;
            case REQUEST_CROP:
                // The crop output is decoded from the temp file path, not from data.
                sendCapturedImage(activity, data);
                break;
        }
    }

    private void sendImageFromUri(final Activity activity, final Uri uri) {
        try {
            Bitmap bitmap = BitmapUtil.decodeWithMaxSize(activity, uri, maxSize);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Encodes at a fixed JPEG quality of 75 with no byte limit.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            String result = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            CacheManager.getInstance().put("h5imgb64", result);

            activity.setResult(Activity.RESULT_OK);
        } catch (Exception e) {
        } finally {
            CleanUtils.closeSilently(null);
        }
        activity.finish();
    }

    private void cropOrCompress(Activity activity, Uri uri) {
        if (useCrop) {
            // The same value is used for both dimensions. For example, maxSize 0 gives a 1000 by
            // 1000 request, and maxSize 600 gives 600 by 600.
            Intent cropIntent = ImageIntents.cropIntent(activity, uri, maxSize == 0 ? 1000 : maxSize, maxSize == 0 ?
                    1000 : maxSize);
            activity.startActivityForResult(cropIntent, REQUEST_CROP);
        } else {
            if(uri != null) {
                // The limits are copied into the task at this point, so later changes to the
                // fields do not affect a task already running.
                new BitmapEncodeTask(activity, maxSize, maxBytes).executeParallel(uri);
            }
        }

    }

    private void sendCapturedImage(Activity activity, Intent data) {
        try {
            File cameraFile = new File(FileUtils.getTempFilePath());
            Uri cameraUri = Uri.fromFile(cameraFile);
            // Scaling is left to BitmapUtil with maxSize. The JPEG is then written at quality 100,
            // and maxBytes is not applied on this path.
            Bitmap bitmap = BitmapUtil.decodeWithMaxSize(activity, cameraUri, maxSize);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            String result = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            CacheManager.getInstance().put("h5imgb64", result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try block, so RESULT_OK is set whether or not encoding threw.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();

    }

    /**
     * Sets the limits for this pick and opens the chooser. The caller's requestCode is what its
     * own onActivityResult receives.
     */
    public void startChoose(Activity activity, int maxSize, int maxBytes, int requestCode) {
        this.maxSize = maxSize;
        this.maxBytes = maxBytes;
        Intent intent = new Intent(activity, PicDialogActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public void startChooseWithCrop(Activity activity, int maxSize, int maxBytes, int requestCode, boolean useCrop) {
        this.maxSize = maxSize;
        this.maxBytes = maxBytes;
        this.useCrop = useCrop;
        Intent intent = new Intent(activity, PicDialogActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Runs the no-crop path: decode, downsample, compress under a byte limit, and cache, all off
     * the main thread. The activity is then finished from onPostExecute.
     */
    private static class BitmapEncodeTask extends ParallelAsyncTask<Uri, Void, Void> {
        private Activity activity;
        private int maxSize;
        private int maxBytes;

        public BitmapEncodeTask(Activity activity, int maxSize, int maxBytes) {
            this.activity = activity;
            this.maxSize = maxSize;
            this.maxBytes = maxBytes;
        }

        @Override
        protected Void doInBackground(Uri... params) {
            return decodeAndEncode(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            finishWithResult(aVoid);
        }

        protected Void decodeAndEncode(Uri... params) {
            // Only the first URI is used.
            Bitmap bitmap = decodeSampled(activity, params[0], maxSize);
            byte[] jpgBytes = compressToLimit(bitmap, maxBytes);
            String encodedImage = Base64.encodeToString(jpgBytes, Base64.DEFAULT);
            CacheManager.getInstance().put("h5imgb64", encodedImage);
            return null;
        }

        protected void finishWithResult(Void aVoid) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        /**
         * Decodes in two passes over two streams opened on the same URI. The first pass reads only
         * the bounds, and the second decodes the pixels at a power-of-two sample size.
         */
        private Bitmap decodeSampled(Context context, Uri uri, int maxSize) {
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream bounds = context.getContentResolver().openInputStream(uri);
                 InputStream pixels = context.getContentResolver().openInputStream(uri)) {
                // This first pass reads only the dimensions. A second stream is read for the real
                // decode because this one has been consumed.
                BitmapFactory.decodeStream(bounds, null, options);
                int inSampleSize = 1;
                int length = Math.max(options.outWidth, options.outHeight);
                // Halves the longer side until it fits. For example, with a longest side of 4000
                // and maxSize 1000, the loop goes 4000→2000 (sample 2), then 2000→1000 (sample 4),
                // then stops because 1000 is not greater than 1000.
                while (length > maxSize) {
                    inSampleSize *= 2;
                    length /= 2;
                }
                options.inJustDecodeBounds = false;
                // RGB_565 uses 2 bytes per pixel and drops alpha.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = inSampleSize;
                // Gives the decoder a maxSize by maxSize RGB_565 bitmap to reuse. This happens
                // only on API 11 and above and only when maxSize is positive.
                if (Build.VERSION.SDK_INT >= 11 && maxSize > 0) {
                    options.inBitmap = Bitmap.createBitmap(maxSize, maxSize, Bitmap.Config.RGB_565);
                }
                bitmap = BitmapFactory.decodeStream(pixels, null, options);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        private byte[] compressToLimit(Bitmap bitmap, int maxBytes) {
            if (bitmap == null) {
                return new byte[0];
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Quality drops by 10 from 100 and stops at 50. That allows at most five re-encodings
            // (90, 80, 70, 60, 50), and the last one is returned even if it is still over
            // maxBytes.
            while (out.size() > maxBytes && quality > 50) {
                quality -= 10;
                // drop the previous, larger encoding before trying a lower quality
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            return out.toByteArray();
        }
    }
}
