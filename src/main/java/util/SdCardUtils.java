/*
 * Builds fixed file paths inside a "fentadex" folder at the root of external storage, and tells
 * whether that storage is mounted. Every path call goes through dir(), which creates the folder on
 * first use.
 */
package util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the older screens keep picked photos: the app's folder on external storage.
 */
public class SdCardUtils {
    private static final String DIR = "fentadex";

    private static File dir() {
        File dir = new File(Environment.getExternalStorageDirectory(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The photo file (for example a cropped avatar). */
    public static String getImagePath() {
        // The file names are fixed, so each new photo overwrites the previous one at the same
        // path.
        return new File(dir(), "image.jpg").getAbsolutePath();
    }

    public static String getImagePath(Context context) {
        return getImagePath();
    }

    /** The file a camera shot is written to before it is cropped. */
    public static String getTempImagePath() {
        return new File(dir(), "temp.jpg").getAbsolutePath();
    }

    public static boolean isAvailable(boolean writable) {
        String state = Environment.getExternalStorageState();
        // With writable true only a read-write mount counts; with false a read-only mount is
        // accepted as well.
        return Environment.MEDIA_MOUNTED.equals(state)
                || (!writable && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
    }
}
