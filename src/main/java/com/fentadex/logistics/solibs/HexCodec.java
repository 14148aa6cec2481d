/*
 * Converts between byte arrays and lowercase hex strings, two characters per byte.
 */
package com.fentadex.logistics.solibs;

public class HexCodec {
    public HexCodec() {
    }

    public static String toHex(byte[] buf) throws Exception {
        int buflen = buf.length;
        StringBuffer sb = new StringBuffer(buflen * 2);
        for (int i = 0; i < buflen; i++) {
            int intVal = buf[i];
            // Adding 256 maps a negative byte into 0-255, so -1 becomes 255 and prints "ff".
            while (intVal < 0) {
                intVal += 256;
            }
            if (intVal < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(intVal, 16));
        }
        return sb.toString();
    }


    public static byte[] fromHex(String hex) throws Exception {
        byte[] b = hex.getBytes();
        int hexLen = b.length;
        // The input must have even length. Each pair is parsed in base 16, so "0aff" gives {0x0A,
        // 0xFF}.
        byte[] out = new byte[hexLen / 2];
        for (int i = 0; i < hexLen; i += 2) {
            String raw = new String(b, i, 2);
            out[(i / 2)] = ((byte) (Integer.parseInt(raw, 16) & 0xFF));
        }
        return out;
    }

}
