/*
 * Reads an OkHttp response body as text without consuming it, returning "" in every case where no
 * text can be read.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import com.lorvonix.lib.network.util.Utils;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class NetworkHelper {
    public static final Charset UTF8 = Charset.forName("UTF8");

    /**
     * 读取response的文本内容；body为空、非纯文本或长度为0时返回空字符串。
     */
    public static String readResponseBody(ResponseBody responseBody) {

        if (responseBody == null) {
            return "";
        }

        try {
            BufferedSource source = responseBody.source();
            // Buffers the whole body in memory. The string is read from a clone of the buffer, so
            // the body stays readable for the real consumer.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // Uses the charset declared by the content type and falls back to UTF-8 when none
                // is declared.
                charset = contentType.charset(UTF8);
            }
            if (!Utils.isPlaintext(buffer)) {
                return "";
            }
            // An unknown length (-1) is still read; only an explicit length of 0 gives "".
            if (responseBody.contentLength() != 0) {
                return buffer.clone().readString(charset == null ? UTF8 : charset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
