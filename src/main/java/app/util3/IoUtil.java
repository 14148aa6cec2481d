/*
 * Whole-file byte reads and writes that swallow I/O errors; closeQuietly closes the streams in
 * finally blocks whether or not the transfer succeeded.
 */
package app.util3;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class IoUtil {
    /**
     * Replaces any existing contents; an IOException, such as one from a missing parent folder, is
     * ignored, so the caller cannot see that a write failed.
     */
    public static void writeBytes(File file, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
        } catch (IOException ex) {

        } finally {
            closeQuietly(out);
        }
    }

    public static byte[] readBytes(File file) {
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        byte[] data = null;
        try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();

            byte[] buff = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1, collecting the whole file in
            // memory.
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            // Null is returned if opening or reading throws, for example for a missing file, while
            // an existing empty file gives a zero-length array.
            data = out.toByteArray();
        } catch (IOException ex) {

        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }

        return data;
    }

    public static void closeQuietly(Closeable target) {
        // A null target is accepted because a stream may never have been opened when the try
        // failed early.
        if (target != null) {
            try {
                target.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
