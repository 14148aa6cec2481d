/*
 * Hashes the UTF-8 bytes of a request string with MD5 and renders the 16-byte digest as 32
 * upper-case hex characters.
 */
package payment;

import java.security.MessageDigest;

/** The "mac" of a payment-gateway request: MD5 of the joined parameters, upper-case hex. */
public class SignUtils {
    public static String sign(String src) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(src.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // Masking with 0xFF keeps negative bytes positive, so byte -1 becomes 255 and prints
            // "FF". The zero-padded width of two makes byte 10 print "0A".
            for (byte b : d) sb.append(String.format("%02X", b & 0xFF));
            return sb.toString();
        } catch (Exception e) {
            // Any exception is swallowed here, and an empty string is returned instead.
            return "";
        }
    }
}
