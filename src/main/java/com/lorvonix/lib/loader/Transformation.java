/*
 * A library-neutral change to a bitmap, where outWidth and outHeight give the requested output
 * size.
 */
package com.lorvonix.lib.loader;

import android.graphics.Bitmap;

/** Changes a loaded bitmap before it is shown. */
public interface Transformation {
    Bitmap transform(Bitmap source, int outWidth, int outHeight);
}
