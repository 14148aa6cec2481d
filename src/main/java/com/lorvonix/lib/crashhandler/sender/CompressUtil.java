/*
 * Converts byte arrays to and from three compressed formats, entirely in memory: raw zlib deflate,
 * gzip, and a zip archive holding one entry. Each compress method has a matching uncompress method
 * that reverses it, and every method returns null for null or empty input without opening a
 * stream. ReportSender uses the deflate pair to shrink crash logs before upload.
 */
package com.lorvonix.lib.crashhandler.sender;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class CompressUtil {
    // 压缩
    public static byte[] deflateCompress(byte[] data) throws IOException {
        byte [] output = null;
        // Null or zero-length input gives null, not an empty array, so callers must check the
        // result for null.
        if ( data == null || data.length == 0 ) return output;

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        DeflaterOutputStream dos = new DeflaterOutputStream(byteOut);
        dos.write(data);
        // close() finishes the deflater and writes the final block into byteOut, so the bytes must
        // be read after it, never before.
        dos.close();
        output = byteOut.toByteArray();

        return output;
    }

    // 解压
    public static byte[] inflateUncompress(byte[] data) throws IOException {
        byte [] output = null;
        if ( data == null || data.length == 0 ) return output;

        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ByteArrayInputStream i = new ByteArrayInputStream(data);
        InflaterInputStream iis = new InflaterInputStream(i);
        byte[] buf = new byte[256];
        int count;
        // The stream is read in 256-byte chunks until read returns -1 at the end of the zlib
        // stream, and each chunk is appended to o.
        while ((count = iis.read(buf)) >= 0) {
            o.write(buf, 0, count);
        }
        output = o.toByteArray();
        return output;
    }

    // 压缩
    public static byte[] gzipCompress(byte[] data) throws IOException {
        byte [] output = null;
        if ( data == null || data.length == 0 ) return output;

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(byteOut);
        gos.write(data);
        // close() writes the gzip trailer (CRC-32 and length), without which gzipUncompress would
        // fail on the truncated stream.
        gos.close();
        output = byteOut.toByteArray();

        return output;
    }

    // 解压
    public static byte[] gzipUncompress(byte[] data) throws IOException {
        byte [] output = null;
        if ( data == null || data.length == 0 ) return output;

        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ByteArrayInputStream i = new ByteArrayInputStream(data);
        // The GZIPInputStream constructor reads and checks the gzip header at once, so non-gzip
        // input fails here with an IOException.
        GZIPInputStream iis = new GZIPInputStream(i);
        byte[] buf = new byte[256];
        int count;
        while ((count = iis.read(buf)) >= 0) {
            o.write(buf, 0, count);
        }
        output = o.toByteArray();
        return output;
    }

    // 压缩
    public static byte[] zipCompress(byte[] data) throws IOException {
        byte [] output = null;
        if ( data == null || data.length == 0 ) return output;

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ZipOutputStream gos = new ZipOutputStream(byteOut);
        // The payload is stored as a single entry named "data"; zipUncompress reads only the first
        // entry, whatever its name.
        gos.putNextEntry(new ZipEntry("data"));
        gos.write(data);
        gos.closeEntry();
        // closeEntry ends the entry's data, and close then writes the central directory that
        // completes the archive.
        gos.close();
        output = byteOut.toByteArray();

        return output;
    }

    // 解压
    public static byte[] zipUncompress(byte[] data) throws IOException {
        byte [] output = null;
        if ( data == null || data.length == 0 ) return output;

        ByteArrayOutputStream o = new ByteArrayOutputStream();
        ByteArrayInputStream i = new ByteArrayInputStream(data);
        ZipInputStream iis = new ZipInputStream(i);
        // This moves the stream to the first entry's data; if the archive has no entry, read
        // returns -1 at once and the result is an empty array.
        iis.getNextEntry();
        byte[] buf = new byte[256];
        int count;
        while ((count = iis.read(buf)) >= 0) {
            o.write(buf, 0, count);
        }
        output = o.toByteArray();
        return output;
    }
}
