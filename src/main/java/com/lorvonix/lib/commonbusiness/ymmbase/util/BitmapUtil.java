/*
 * Decodes images from content URIs downsampled to a size limit, and encodes bitmaps as Base64 JPEG
 * text. Decoding reads the URI twice: once for the image bounds, once for the pixels.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtil {

    private BitmapUtil() {
    }

    /** Decodes the image, sampled down so that neither side is above maxSize (powers of two). */
    public static Bitmap decodeWithMaxSize(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            CleanUtils.closeSilently(in);
        }
        int sample = 1;
        // Doubles the sample size until both sides fit. For a 4000×3000 image with maxSize 1000: 1
        // gives 4000, 2 gives 2000, 4 gives 1000×750, so the sample is 4.
        while (options.outWidth / sample > maxSize || options.outHeight / sample > maxSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            CleanUtils.closeSilently(in);
        }
    }

    /** The bitmap as JPEG (quality 100) in Base64; null for no bitmap. */
    public static String bitmap2Base64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas lose their transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP produces a single line with no line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
