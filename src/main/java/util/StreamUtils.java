/*
 * Lets finally blocks, such as those in ImageUtils, close a stream that may never have been opened
 * without a nested try.
 */
package util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the older screens.
 */
public class StreamUtils {
    /** Closes the stream if there is one, ignoring a failure to close. */
    public static void closeQuietly(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
