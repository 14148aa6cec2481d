/*
 * Static helpers for building and logging reader frames: an XOR checksum over a range, big-endian
 * packing of an int, and uppercase hex text.
 */
package link;

/** Byte helpers of the POS reader frames (device.pos). */
public final class ByteUtils {
    private ByteUtils() {}

    /** XOR of data[start] .. data[end - 1]. */
    public static byte calcChecksum(byte[] data, int start, int end) {
        byte x = 0;
        // The loop also stops at data.length, so an end past the array reads only to its end;
        // start >= end gives 0.
        for (int i = start; i < end && i < data.length; i++) x ^= data[i];
        return x;
    }

    /** value big-endian into out (as many low bytes as out holds). */
    public static void intToBytes(int value, byte[] out) {
        // For example, 0x01020304 into a 2-byte out gives {0x03, 0x04}, and higher bytes are
        // dropped. The arithmetic shift fills with 0xFF for negative values.
        for (int i = out.length - 1, v = value; i >= 0; i--, v >>= 8) out[i] = (byte) v;
    }

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        // A null array gives ""; {0x0A, (byte) 0xFF} gives "0AFF".
        if (data != null) for (byte b : data) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
