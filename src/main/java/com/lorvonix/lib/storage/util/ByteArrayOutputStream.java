package com.lorvonix.lib.storage.util;

/** The storage layer's byte buffer stream. */
public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {
}
