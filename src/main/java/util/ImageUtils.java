/*
 * Extends app.util.ImageUtils with bitmap work on Android. It decodes a content, file or resource
 * URI at reduced size. It masks a bitmap to rounded corners or a circle, and writes a bitmap as
 * PNG to a file or a byte array. decodeBitmap reads the URI twice, once for the bounds and once
 * for the pixels, and decodeRoundCornerBitmap builds on its result. Every stream is closed through
 * StreamUtils.closeQuietly in a finally block.
 */
package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image helpers of the older screens: the ones of app.util.ImageUtils plus decoding from a
 * content or file URI.
 */
public class ImageUtils extends app.util.ImageUtils {

    /** Decodes the image at the URI, sampled down so that neither side is much above maxSize. */
    public static Bitmap decodeBitmap(Context context, Uri uri, int maxSize) throws IOException {
        return decodeBitmap(context, uri, maxSize, maxSize);
    }

    /**
     * Decodes the image at the URI (content, file or resource), sampled down to about the given
     * size; a size of 0 (a view before layout) decodes it whole.
     */
    public static Bitmap decodeBitmap(Context context, Uri uri, int width, int height) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the header: decodeStream fills outWidth and outHeight and
        // returns no pixels, so the full image is never held just to learn its size.
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            StreamUtils.closeQuietly(in);
        }
        // When width or height is 0 or less, inSampleSize keeps its default and the image is
        // decoded at full size.
        if (width > 0 && height > 0) {
            options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, width, height);
        }
        options.inJustDecodeBounds = false;
        in = context.getContentResolver().openInputStream(uri);
        try {
            // Can give null when the data is not an image, which decodeRoundCornerBitmap checks
            // for.
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            StreamUtils.closeQuietly(in);
        }
    }

    /** The image at the URI decoded to about maxSize, with its corners rounded by radius px. */
    public static Bitmap decodeRoundCornerBitmap(Context context, Uri uri, int maxSize, float radius)
            throws IOException {
        Bitmap bitmap = decodeBitmap(context, uri, maxSize);
        if (bitmap == null) {
            // A null decode becomes an IOException, so callers handle it together with read
            // failures.
            throw new IOException("not an image: " + uri);
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps the bitmap's pixels
        // only where the mask is opaque, which leaves the corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /** The bitmap cut to a circle (the middle square of it), transparent outside. */
    public static Bitmap toRoundedBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Negative offsets centre the source: a 200x100 bitmap gives size 100 and is drawn at x =
        // -50, so its middle 100x100 square fills the circle.
        canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
        return output;
    }

    /** Writes the bitmap as PNG to the path. */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            // PNG is lossless, so the quality of 100 changes nothing; the stream is closed even if
            // compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /** The bitmap as PNG bytes; recycles it afterwards when asked. */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycling comes after compress because compress still needs the pixels; once needRecycle
        // is true, the caller must not use the bitmap again.
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
