/*
 * Reads a raw resource fully into a UTF-8 string.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceTools {

    private ResourceTools() {
    }

    /** The raw resource as UTF-8 text, or null when it cannot be read. */
    public static String getStringFromRawResource(Context context, int rawId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both the success path and the failure path.
            CleanUtils.closeSilently(in);
        }
    }
}
