/*
 * Starts photo selection through PickPic with fixed size, byte and count limits, and forwards the
 * picked files to a Callback. Separately, it compresses a chosen file to JPEG bytes. The static
 * path decodes the file twice: first for bounds, to choose a power-of-two sample size, then for
 * pixels in RGB_565. It then lowers the JPEG quality in steps of QUALITY_STEP while the output
 * exceeds MAX_BYTES.
 */
package app.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.pic.PickCallback;
import com.fentadex.logistics.pic.PickParam;
import com.fentadex.logistics.pic.PickPic;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Wraps PickPic. Results reach the Callback set here through PickCallbackBridge, which reads the
 * package-private callback field.
 */
public class PhotoPicker {

    public static final int QUALITY_STEP = 5;

    public static final int MAX_WIDTH = 750;

    public static final int MAX_HEIGHT = 1000;

    /**
     * 512 * 1024 = 524288 bytes. It is passed to PickParam and is also compressToBytes' size
     * target.
     */
    public static final int MAX_BYTES = 512 * 1024;

    public interface Callback {

        void onStart();

        void onPicked(int requestCode, List<? extends File> pictures);
    }

    private Activity activity;
    private PickCallback pickCallback;
    private PickParam options;
    private PickPic picker;
    Callback callback;

    /**
     * photoCount becomes the PickParam count; cropping is always off.
     */
    public PhotoPicker(Activity activity, int photoCount) {
        this.activity = activity;
        options = new PickParam.Builder()
                .setWidth(MAX_WIDTH)
                .setHeight(MAX_HEIGHT)
                .setTopSizeInByte(MAX_BYTES)
                .setCrop(false)
                .setCount(photoCount)
                .build();
        pickCallback = new PickCallbackBridge(this);
        picker = new PickPic(pickCallback);
    }

    public void start() {
        picker.startPick(activity, options);
    }

    /**
     * Call start only before release, because release clears the activity that start hands to
     * PickPic.
     */
    public void release() {
        activity = null;
    }

    public void setCallback(Callback delegate) {
        this.callback = delegate;
    }

    /**
     * Returns an empty array when the file cannot be opened or decoded, because a null bitmap maps
     * to new byte[0].
     */
    public static byte[] compressFile(File photo) {
        return compressToBytes(decodeSampled(Uri.fromFile(photo)));
    }

    private static Bitmap decodeSampled(Uri photo) {
        Bitmap bitmap = null;
        // The larger of the two limits, 1000, bounds the longer side of the image.
        int maxWidth = Math.max(MAX_WIDTH, MAX_HEIGHT);
        Context context = LogisticsApplication.getInstance();

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream bounds = context.getContentResolver().openInputStream(photo);
             InputStream pixels = context.getContentResolver().openInputStream(photo)) {
            BitmapFactory.decodeStream(bounds, null, options);

            // halve the sample size until the longer side fits
            int maxDimension = Math.max(options.outWidth, options.outHeight);
            int coff = 1;
            // For example, a 4000x3000 photo goes 4000, 2000, 1000 and stops at coff 4, so it
            // decodes to about 1000x750. A failed bounds pass leaves the outWidth and outHeight
            // values the Options object started with, which are not above 1000, so coff stays 1.
            while (maxDimension > maxWidth) {
                coff *= 2;
                maxDimension /= 2;
            }

            options.inJustDecodeBounds = false;
            // RGB_565 uses two bytes per pixel instead of ARGB_8888's four.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = coff;
            // The second stream is read because the bounds pass consumed the first one. This returns
            // null if the content cannot be decoded.
            bitmap = BitmapFactory.decodeStream(pixels, null, options);
        } catch (IOException e) {
            // An IOException from either stream leaves bitmap null.
            e.printStackTrace();
        }
        return bitmap;
    }

    private static byte[] compressToBytes(Bitmap photoBitmap) {
        byte[] bytes = null;
        if (photoBitmap == null) {
            bytes = new byte[0];
        } else {
            int quality = 100;
            ByteArrayOutputStream baout = new ByteArrayOutputStream();
            photoBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baout);
            // 可能会存在的问题，baout.size() 会大于MAX_BYTES
            while (baout.size() > MAX_BYTES && quality > 50) {
                // Quality runs 100, 95, ... 50, which is at most ten recompressions. Once it
                // reaches 50 the loop stops whatever the size.
                quality -= QUALITY_STEP;
                baout.reset();
                photoBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baout);
            }
            // Frees the decoded bitmap's pixels; the bitmap must not be used after this.
            photoBitmap.recycle();
            bytes = baout.toByteArray();
        }
        return bytes;
    }
}
