/*
 * Produces image bytes for shares. It either compresses a given bitmap in memory or loads a URL
 * synchronously through ImageLoader at a fixed thumbnail size.
 */
package com.lorvonix.lib.share.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lorvonix.lib.loader.BitmapConfig;
import com.lorvonix.lib.loader.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Thumb {
    /**
     * Returns null for a null bitmap or when compression throws. Quality is passed to
     * Bitmap.compress unchanged, and lossless formats such as PNG ignore it.
     */
    public static byte[] bitmap2FileBytes(Bitmap picture, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream baos = null;
        byte[] datas = null;
        if (picture != null) {
            try {
                baos = new ByteArrayOutputStream();
                picture.compress(compressFormat, quality, baos);
                datas = baos.toByteArray();
            } catch (Exception e) {
                // 不处理
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        // 不处理
                    }
                }
            }
        }
        return datas;
    }

    public static byte[] bytesFromUrl(Context context, String url) {
        // Uri.parse throws NullPointerException for a null url. RGB_565 uses two bytes per pixel
        // and has no alpha, so a 140 by 140 decode takes 39200 bytes.
        return ImageLoader.with(context)
                .load(Uri.parse(url))
                .bitmapConfig(BitmapConfig.Config.RGB_565)
                .size(140, 140)
                .loadAsBytesSync();
    }
}
