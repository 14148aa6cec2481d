/*
 * Hashes strings with MD5 into lowercase hex or Base64 text, using one MessageDigest created when
 * the class loads. Both methods return null when MD5 is unavailable or the input is null or empty.
 * Both also lock the digest so that concurrent callers do not mix their data.
 */
package app.util3;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    /**
     * Stays null if MD5 is not supported; both methods check for that.
     */
    private static MessageDigest digest;
    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ignore) {
        }
    }

    public static String md5Hex(String input) {
        String hex = null;
        if (digest != null && !TextUtils.isEmpty(input)) {
            // UTF-8, as md5Base64 hashes: ASCII keeps its bytes, so 'a' stays 0x61.
            byte[] data = input.getBytes(Charset.forName("UTF-8"));
            // digest() finishes the hash and resets the shared instance, so the lock keeps each
            // hash independent.
            synchronized (digest) {
                data = digest.digest(data);
            }
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < data.length; i++) {
                // Masking gives 0 to 255, and the padding keeps two digits per byte: 10 becomes
                // "0a", so 16 bytes give 32 characters.
                int v = data[i] & 0xff;
                if (v < 0x10) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(v));
            }
            hex = sb.toString();
        }
        return hex;
    }

    public static String md5Base64(String input) {
        String result = null;
        if (digest != null && !TextUtils.isEmpty(input)) {
            try {
                byte[] encode;
                synchronized (digest) {
                    encode = digest.digest(input.getBytes("UTF-8"));
                }
                // The 16 digest bytes encode to 24 Base64 characters ending in "==", and DEFAULT
                // adds a newline, giving 25 before the trim below.
                encode = Base64.encode(encode, Base64.DEFAULT);
                result = new String(encode, "UTF-8");
                result = result.substring(0, result.length() - 1);   //删除最后一个换行符
            } catch (UnsupportedEncodingException ignore) {
            }
        }
        return result;
    }
}
