/*
 * Masks cache bytes by XOR with a fixed constant; applying it twice restores the input, so encode
 * and decode do the same work.
 */
package app.cache.strategy;

import android.support.annotation.NonNull;

public class XorByteCodec implements ByteCodec {
    private static final byte KEY = 0b1111;

    @Override
    public byte[] encode(@NonNull byte[] source) {
        // The caller's array is changed in place and returned, so 0x61 becomes 0x6E, and decoding
        // turns it back into 0x61.
        byte[] data = source;
        for (int i = 0; i < data.length; i++) {
            int flag = source[i];
            data[i] = (byte) (flag ^ KEY);
        }
        return data;
    }

    @Override
    public byte[] decode(@NonNull byte[] source) {
        byte[] data = source;
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (source[i] ^ KEY);
        }
        return data;
    }
}
