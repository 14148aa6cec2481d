/*
 * Wraps another request body and deflate-compresses its bytes while OkHttp writes them, keeping
 * the wrapped body's content type; LogSendThread sends every upload through it.
 */
package com.lib.fentadex.common.statistics;

import java.io.IOException;
import java.util.zip.Deflater;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.DeflaterSink;
import okio.Okio;

class GzipRequestBody extends RequestBody {
  final RequestBody body;
  final LogSendThread owner;
  GzipRequestBody(LogSendThread owner, RequestBody body) {
    this.owner = owner;
    this.body = body;
  }

  @Override
  public MediaType contentType() {
    return body.contentType();
  }

  @Override
  public long contentLength() {
    // The compressed size is unknown until the body is written, so -1 makes OkHttp send it without
    // a fixed length.
    return -1;
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    BufferedSink gzipSink = Okio.buffer(new DeflaterSink(sink, new Deflater()));
    body.writeTo(gzipSink);
    gzipSink.close();
  }
}
