package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers of the older screens: the ones of app.util.ImageUtils plus decoding from a
 * content or file URI.
 */
public class ImageUtils extends app.util.ImageUtils {

    /** Decodes the image at the URI, sampled down so that neither side is much above maxSize. */
    public static Bitmap decodeBitmap(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            StreamUtils.closeQuietly(in);
        }
        options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, maxSize, maxSize);
        options.inJustDecodeBounds = false;
        in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }
}
