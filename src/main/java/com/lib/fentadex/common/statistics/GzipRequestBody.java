package com.lib.fentadex.common.statistics;

import java.io.IOException;
import java.util.zip.Deflater;

import lz.al_2;
import lz.au_2;

import mf.h_2;
import mf.k_2;
import mf.r_2;

class GzipRequestBody extends au_2 {
  final au_2 body;
  final LogSendThread owner;
  GzipRequestBody(LogSendThread owner, au_2 body) {
    this.owner = owner;
    this.body = body;
  }

  @Override
  public al_2 contentType() {
    return body.contentType();
  }

  @Override
  public long contentLength() {
    return -1;
  }

  @Override
  public void writeTo(h_2 sink) throws IOException {
    h_2 gzipSink = r_2.a(new k_2(sink, new Deflater()));
    body.writeTo(gzipSink);
    gzipSink.close();
  }
}
