/*
 * Hashes text with MD5 and writes the 16-byte digest as 32 lower-case hex characters; any failure,
 * null input included, yields "".
 */
package com.lorvonix.lib.util;

import java.security.MessageDigest;

public final class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5Util() {
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Bytes are signed and the shift sign-extends, so masking with 0xf keeps one
                // nibble, e.g. byte -1 gives 15 twice, "ff".
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (Exception e) {
            return "";
        }
    }
}
