/*
 * Small static helpers: null-tolerant equality, exact-count skipping and reading on input streams,
 * stack-frame lookup for logging the calling code, and classification of network failures. The
 * stream helpers loop because skip and read may consume fewer bytes than asked, and they throw
 * IOException instead of returning short data. logWithCaller and getCallerElement both rely on
 * getStackElement's fixed frame offset, so adding a wrapper between them changes which frame is
 * reported.
 */
package app.util4;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

public class MiscUtil {
    /**
     * 比较两个对象是否相等, 对空值安全
     */
    public static boolean equalsSafe(Object obj1, Object obj2) {
        boolean eq;
        if (obj1 == null) {
            eq = obj2 == null;
        } else {
            // Only obj1's equals is consulted; two nulls are equal, and one null never equals a
            // non-null.
            eq = obj1.equals(obj2);
        }
        return eq;
    }

    /**
     * 跳过n个字节
     *
     * @throws IOException 可跳过的字节不足时
     */
    public static void skipFully(InputStream in, final long n) throws IOException {
        long bytesToSkip = n;
        // A zero or negative n returns at once without touching the stream.
        while (bytesToSkip > 0) {
            long skipped = in.skip(bytesToSkip);
            if (skipped > 0) {
                bytesToSkip -= skipped;
            } else {
                throw new IOException("No enough bytes to skip.");
            }
        }
    }

    /**
     * 一次性读取n个字节
     *
     * @throws IOException 可读取的字节不足时
     */
    public static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] data = new byte[n];
        int bytesToRead = n;
        while (bytesToRead > 0) {
            // The offset is the first unfilled index, e.g. with n=10 a 4-byte read makes the next
            // call fill from offset 4 for 6 bytes.
            int read = in.read(data, data.length - bytesToRead, bytesToRead);
            if (read > 0) {
                bytesToRead -= read;
            } else {
                throw new IOException("No enough bytes to read.");
            }
        }
        return data;
    }

    /**
     * 日志中加入调用者
     */
    public static void logWithCaller(String tag, String msg) {
        // Offset 1 looks one frame past the method that called logWithCaller.
        StackTraceElement caller = getStackElement(1);

        StringBuilder message = new StringBuilder()
                .append(msg)
                .append("\tat ")
                .append(caller != null ? caller.toString() : "");
        Log.v(tag, message.toString());
    }

    /**
     * 获取当前方法的调用者
     */
    public static StackTraceElement getCallerElement() {
        return getStackElement(1);
    }

    public static StackTraceElement getStackElement(final int backwards) {
        // 跳过getStackTrace、本方法及其直接调用者所在的栈帧
        final int framesToSkip = 3 + backwards;

        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

        // Out-of-range indices give null instead of an exception, e.g. backwards=-5 gives index -2
        // and a null result.
        if (framesToSkip >= 0 && framesToSkip < stackTrace.length) {
            return stackTrace[framesToSkip];
        }

        return null;
    }

    /**
     * 是否是网络连接异常类型
     */
    public static boolean isNetworkError(Throwable error) {
        // Only the thrown object's own type is checked, so a network exception wrapped as another
        // exception's cause returns false.
        return error instanceof SocketTimeoutException
                || error instanceof SocketException
                || error instanceof UnknownHostException
                || error instanceof UnknownServiceException;
    }
}
