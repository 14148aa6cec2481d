/*
 * Concatenates pre (skipped when null), the decimal code, post and a fixed 9-character suffix,
 * then Base64-encodes the 8 characters at indexes 1 through 8. The suffix alone makes the buffer
 * at least 10 characters long, so substring(1, 9) never goes out of range; for example, with pre
 * null, code 7 and post empty, the window starts just after the digit.
 */
package com.tencent.mm.sdk.a.a;

import crypto.Base64Encoder;

public final class b_2 {
    public static byte[] a(String pre, int code, String post) {
        StringBuffer buf = new StringBuffer();
        if (pre != null) {
            buf.append(pre);
        }
        buf.append(code).append(post).append("mMcShCsTr");
        return Base64Encoder.encode(buf.substring(1, 9).getBytes()).getBytes();
    }
}
