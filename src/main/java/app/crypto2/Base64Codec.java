/*
 * Converts between bytes and Base64 text using the standard 64-character alphabet with '='
 * padding. encode packs each three bytes into a 24-bit group, splits it into four 6-bit indexes,
 * and pads a one- or two-byte tail. decode skips blanks and control characters before each
 * four-character group, maps characters back through decodeChar, and stops at the first padding
 * character.
 */
package app.crypto2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Codec {
    private final static char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);

        int end = len - 3;
        int i = start;
        int n = 0;

        while (i <= end) {
            // Example: 'M','a','n' (0x4D,0x61,0x6E) form 0x4D616E, whose 6-bit pieces 19, 22, 5
            // and 46 give "TWFu".
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 0x0ff) << 8)
                    | (((int) data[i + 2]) & 0x0ff);

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append(ALPHABET[d & 63]);

            i += 3;

            // n counts groups and wraps every 15, but no line break is ever emitted, so the output
            // is one unbroken line.
            if (n++ >= 14)
            {
                n = 0;
            }
        }

        // Two leftover bytes give three characters plus "=", one leftover byte gives two
        // characters plus "==", and empty input gives "".
        if (i == start + len - 2) {
            int d = ((((int) data[i]) & 0x0ff) << 16)
                    | ((((int) data[i + 1]) & 255) << 8);

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append(ALPHABET[(d >> 6) & 63]);
            buf.append("=");
        } else if (i == start + len - 1) {
            int d = (((int) data[i]) & 0x0ff) << 16;

            buf.append(ALPHABET[(d >> 18) & 63]);
            buf.append(ALPHABET[(d >> 12) & 63]);
            buf.append("==");
        }

        return buf.toString();
    }

    /**
     * '=' maps to 0 so that padded groups still decode; any character outside the alphabet throws
     * RuntimeException.
     */
    private static int decodeChar(char code) {
        int idx;

        if ((code >= 'A') && (code <= 'Z')) {
            idx = code - 'A';
        } else if ((code >= 'a') && (code <= 'z')) {
            idx = 26 + code - 'a';
        } else if ((code >= '0') && (code <= '9')) {
            idx = 52 + code - '0';
        } else {
            switch (code) {
                case '+':
                    idx = 62;
                    break;

                case '/':
                    idx = 63;
                    break;

                case '=':
                    idx = 0;
                    break;

                default:
                    throw new RuntimeException("unexpected code: " + code);
            }
        }

        return idx;
    }

    public static byte[] decode(String code) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            decodeTo(code, out);
        } catch (IOException e) {
            // An IOException from the in-memory stream is rethrown unchecked.
            throw new RuntimeException();
        }

        byte[] result = out.toByteArray();

        try {
            out.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }

        return result;
    }

    private static void decodeTo(String base64, OutputStream out)
            throws IOException {
        int i0 = 0;
        int len0 = base64.length();

        while (true) {
            // Characters at or below space (blank, tab, newline) are skipped only between groups,
            // not inside a group.
            while ((i0 < len0) && (base64.charAt(i0) <= ' ')) {
                i0++;
            }

            if (i0 == len0) {
                break;
            }

            // Each group reads four characters. Non-blank input whose length is not a multiple of
            // four runs past the end and throws StringIndexOutOfBoundsException.
            int tri = (decodeChar(base64.charAt(i0 + 0)) << 18)
                    + (decodeChar(base64.charAt(i0 + 1)) << 12)
                    + (decodeChar(base64.charAt(i0 + 2)) << 6)
                    + (decodeChar(base64.charAt(i0 + 3)));

            out.write((tri >> 16) & 255);

            // '=' in the third position leaves one byte and '=' in the fourth leaves two; decoding
            // stops there and ignores any text after it.
            if (base64.charAt(i0 + 2) == '=') {
                break;
            }

            out.write((tri >> 8) & 255);

            if (base64.charAt(i0 + 3) == '=') {
                break;
            }

            out.write(tri & 255);

            i0 += 4;
        }
    }
}
