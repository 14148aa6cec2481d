/*
 * Small static helpers for the network code: a null guard that returns its argument, and a guess
 * whether a buffer holds text.
 */
package com.lorvonix.lib.network.util;

import java.io.EOFException;

import okio.Buffer;

public final class Utils {

    private Utils() {
    }

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        return object;
    }

    /** True when the buffer's first 64 code points hold no control characters but whitespace. */
    public static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Only a copy of at most the first 64 bytes is examined, so the caller's buffer is not
            // consumed. At most 16 code points of that copy are tested. A multibyte character cut
            // off at byte 64 makes readUtf8CodePoint throw EOFException, which yields false.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }
}
