/*
 * Computes MD5 digests of strings as lowercase hex or Base64 text using one shared MessageDigest.
 * Both methods return null for null or empty input, or when MD5 could not be obtained at class
 * load.
 */
package app.util2;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    private static MessageDigest digest;

    static {
        try {
            // On failure the digest stays null, and every later call returns null.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ignored) {
        }
    }

    public static String md5Hex(final String src) {
        String result = null;
        if (digest != null && !TextUtils.isEmpty(src)) {
            // Each char is cast to a byte, keeping only its low 8 bits; for ASCII input this
            // equals the string's bytes.
            char[] srcChars = src.toCharArray();
            byte[] bytes = new byte[srcChars.length];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) srcChars[i];
            }
            byte[] md5Bytes;
            // The shared digest is locked because concurrent digest calls would mix its state;
            // digest() also resets it for the next use.
            synchronized (digest) {
                md5Bytes = digest.digest(bytes);
            }
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = ((int) md5Bytes[i]) & 0xff;
                // Pads each byte to two hex digits: byte 0x0A gives val 10 and is written as "0a",
                // so the output is always 32 characters.
                if (val < 16) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(val));
            }
            result = hexValue.toString();
        }
        return result;
    }

    public static String md5Base64(final String src) {
        String result = null;
        if (digest != null && !TextUtils.isEmpty(src)) {
            try {
                byte[] data;
                synchronized (digest) {
                    // Unlike md5Hex, this hashes the UTF-8 bytes of the string.
                    data = digest.digest(src.getBytes("UTF-8"));
                }
                byte[] base64Data = Base64.encode(data, Base64.DEFAULT);
                String temp = new String(base64Data, "UTF-8");
                // Base64.DEFAULT ends its output with a newline, which this removes; a 16-byte
                // digest encodes to 24 characters.
                result = temp.substring(0, temp.length() - 1);
            } catch (UnsupportedEncodingException e) {
                result = null;
            }
        }
        return result;
    }
}
