/*
 * Whole-file byte reads and writes that never throw checked exceptions. writeBytes drops failures,
 * readBytes reports them as null, and closeQuietly ends every stream in a finally block.
 */
package app.util2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Overwrites the file with data. Any IOException is swallowed, so callers cannot tell that a
     * write failed.
     */
    public static void writeBytes(File file, byte[] data) {
        FileOutputStream fos = null;
        try {
            // Replaces any existing content. A missing parent directory raises
            // FileNotFoundException, which is swallowed along with the rest.
            fos = new FileOutputStream(file);
            // data must not be null, because the NullPointerException that write throws is not
            // caught.
            fos.write(data);
            fos.flush();
        } catch (IOException ignored) {
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Returns the whole file contents, or null if opening or reading throws an IOException.
     */
    public static byte[] readBytes(File file) {
        FileInputStream fis = null;
        ByteArrayOutputStream output = null;
        byte[] data = null;
        try {
            fis = new FileInputStream(file);
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Each read may return fewer than 4096 bytes, so only the first `read` bytes are
            // copied. A return of -1 marks end of stream.
            while ((read = fis.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            // The finally block still closes both streams before this value returns. An empty file
            // gives an empty array, not null.
            return output.toByteArray();
        } catch (IOException ignored) {
        } finally {
            closeQuietly(fis);
            closeQuietly(output);
        }
        // Reached only after an IOException, when data is still null.
        return data;
    }

    /**
     * A null argument is ignored. A failing close is printed, not rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }
    }
}
