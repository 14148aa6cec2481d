/*
 * Computes MD5 digests and returns them either as raw bytes or as lowercase hex; any exception is
 * swallowed and yields null.
 */
package com.tencent.mm.openapi;

import java.security.MessageDigest;

public final class Md5Util {
    private Md5Util() {
    }

    public static final String md5Hex(byte[] data) {
        String str = null;
        char[] hexChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            byte[] bytes = md5.digest();
            char[] charMap = new char[(bytes.length * 2)];
            int i = 0;
            // Each byte becomes two characters, high nibble first, so i advances by 2 per byte.
            // The & 15 strips sign extension, so a byte of -1 maps to f and f, and 16 digest bytes
            // give 32 characters.
            for (byte b : bytes) {
                int k = i + 1;
                charMap[i] = hexChars[(b >>> 4) & 15];
                i = k + 1;
                charMap[k] = hexChars[b & 15];
            }
            str = new String(charMap);
        } catch (Exception e) {
        }
        return str;
    }

    public static final byte[] md5Bytes(byte[] data) {
        byte[] bytes = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            bytes = md5.digest();
        } catch (Exception e) {
        }
        return bytes;
    }
}
