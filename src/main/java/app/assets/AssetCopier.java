/*
 * Streams one asset into a file in 8 KB chunks and reports success as a boolean; the one-argument
 * form targets the app's files folder.
 */
package app.assets;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file out of the app's assets.
 */
public class AssetCopier {

    /**
     * Copies asset name to the file of the same name in the app's files folder.
     */
    public static boolean copy(Context context, String name) {
        return copy(context, name, new File(context.getFilesDir(), name));
    }

    public static boolean copy(Context context, String name, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(name);
            out = new FileOutputStream(target);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The streams are closed in finally after this value is chosen; a close failure is
            // ignored and doesn't change it.
            return true;
        } catch (IOException e) {
            // Removes a partly written file, so a failed copy leaves nothing behind.
            target.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
