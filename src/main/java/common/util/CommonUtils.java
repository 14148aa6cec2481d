/*
 * Static helpers for null-tolerant equality, skipping or reading an exact number of stream bytes,
 * logging with the caller's location, and classifying socket-level failures.
 */
package common.util;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public class CommonUtils {

    public static boolean equal(Object a, Object b) {
        // Two nulls are equal, a null and a non-null are not, and otherwise the first argument's
        // equals decides.
        return null == a ? null == b : a.equals(b);
    }

    public static void skipFully(InputStream is, long count) throws IOException {
        long skipped = 0;
        // Loops because skip may skip fewer bytes than asked; a return of 0 or less ends the loop,
        // e.g. at end of stream.
        while (count > 0 && (skipped = is.skip(count)) > 0) {
            count -= skipped;
        }
        // Any count left over means the stream ran out before the requested bytes were skipped.
        if (count > 0) {
            throw new IOException("No enough bytes to skip.");
        }
    }

    public static byte[] readFully(InputStream is, int len) throws IOException {
        byte[] data = new byte[len];
        int off = 0;
        // Reads repeatedly until len bytes have arrived; a len of 0 returns an empty array without
        // reading.
        while (len > 0) {
            int read = is.read(data, off, len);
            if (read > 0) {
                off += read;
                len -= read;
            } else {
                // A read of -1 or 0 aborts the call rather than returning a partly filled array.
                throw new IOException("No enough bytes to read.");
            }
        }
        return data;
    }

    public static void logVerbose(String tag, String message) {
        // Depth 1 resolves to the method that called logVerbose, in the same way getCallerElement
        // resolves its own caller.
        StackTraceElement element = CommonUtils.getStackTraceElement(1);
        LogUtil.v(tag, message + "\tat " + (element == null ? "" : element.toString()));
    }

    /**
     * Returns StackTrace of caller method.
     */
    public static StackTraceElement getCallerElement() {
        return getStackTraceElement(1);
    }

    /**
     * Returns StackTrace of method in depth<br>
     * depth +1 for descendant's scope;
     */
    public static StackTraceElement getStackTraceElement(int depth) {
        // The fixed offset of 3 skips the stack-walking frames at the top of the array.
        depth = 3 + depth;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // Returns null instead of throwing when the stack is shallower than asked, or when depth
        // is negative enough to fall below 0, e.g. -4 gives index -1.
        if (depth >= 0 && depth < stackTraceElements.length) {
            return stackTraceElements[depth];
        } else {
            return null;
        }
    }

    /**
     * Only these four types and their subclasses count; any other IOException returns false.
     */
    public static boolean isNetworkException(Throwable throwable) {
        return throwable instanceof SocketTimeoutException
                || throwable instanceof SocketException
                || throwable instanceof UnknownHostException
                || throwable instanceof UnknownServiceException;
    }

}
