/*
 * Writes or reads a whole file as one UTF-8 string and reports failure as false or "" instead of
 * throwing, so the storage bridge can answer a page without its own exception handling.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small text files for the H5 storage bridge, in UTF-8.
 */
public class TextFileUtil {

    /** Replaces the file's content; false when it can't be written. */
    public static boolean writeToFile(String value, File file) {
        OutputStream out = null;
        try {
            // Missing parent folders are made first, so a first write into a new folder succeeds;
            // FileOutputStream then truncates any existing content.
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(value.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** The file's content, or "" when it can't be read. */
    public static String readFromFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file's length before reading; a missing file has
            // already failed at FileInputStream, and an empty file gives a zero-length buffer and
            // "".
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            int n;
            // read can return fewer bytes than asked for, so the loop keeps reading until the
            // buffer is full or read returns 0 or -1.
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            // Only the off bytes actually read are decoded, so a file that shrank after length()
            // was taken gives its shorter text.
            return new String(data, 0, off, "UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
