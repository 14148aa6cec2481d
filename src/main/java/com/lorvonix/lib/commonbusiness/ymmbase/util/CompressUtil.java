/*
 * Compresses byte arrays in memory with the zlib deflate format.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

public final class CompressUtil {

    private CompressUtil() {
    }

    /** zlib-deflates the bytes. */
    public static byte[] deflateCompress(byte[] input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(out);
        deflater.write(input);
        // close() finishes the deflate stream and writes the remaining compressed bytes. Reading
        // out before this would return truncated data.
        deflater.close();
        return out.toByteArray();
    }
}
