/*
 * Makes rounded-corner copies of bitmaps and drawables and writes drawables to files. Every
 * drawable path goes through toBitmap, which reuses a BitmapDrawable's own bitmap or else renders
 * the drawable onto a new ARGB_8888 bitmap; rounding and saving then work on that bitmap.
 */
package com.lorvonix.lib.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Paints an opaque rounded rectangle as a mask on a transparent bitmap, then draws the source
     * with SRC_IN so only pixels inside the mask remain and the corners stay transparent. The
     * source bitmap is not changed.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    public static Drawable getRoundedCornerBitmap(Drawable drawable, float pixels) {
        return getDrawableFromBitmap(getRoundedCornerBitmap(toBitmap(drawable), pixels));
    }

    public static Drawable getDrawableFromBitmap(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /** Writes the drawable to dir/name in the given format; false when it could not. */
    public static boolean saveDrawable(Drawable drawable, String dir, String name, Bitmap.CompressFormat format) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            // The quality value 100 is ignored by lossless formats such as PNG.
            return toBitmap(drawable).compress(format, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed whether compress succeeds or throws; an error while closing is
            // swallowed and does not change the result.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so each side is clamped to at least one pixel.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the caller's drawable, so its bounds are 0, 0, w, h afterwards.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
