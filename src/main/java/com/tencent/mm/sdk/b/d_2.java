/*
 * Resolves a stored value. Text without a leading "!" comes back unchanged. Otherwise the rest
 * must read length@payload: the payload's first length characters are passed to Decryptor and the
 * remainder is appended. For example, "!3@abcXY" gives decrypt("abc") + "XY". F.a and F.get are
 * checked first with the full raw value, and F.put stores each decrypted result under it.
 */
package com.tencent.mm.sdk.b;

import crypto.Decryptor;

public final class d_2 {
    private c_2<String, String> F;
    private Decryptor E;

    public final String i(String rawValue) {
        try {
            if (!rawValue.startsWith("!")) {
                return rawValue;
            }
            if (this.F.a(rawValue)) {
                return this.F.get(rawValue);
            }
            String rawValue2 = rawValue.substring(1);
            try {
                String[] splitted = rawValue2.split("@");
                // Without an @ the text after "!" is returned as is, and so is "3@", because split
                // drops the trailing empty part. A non-numeric length, a length past the end or a
                // decrypt error returns "[td]" plus the text without "!".
                if (splitted.length > 1) {
                    Integer len = Integer.valueOf(Integer.valueOf(splitted[0]).intValue());
                    String cipher = rawValue2.substring(splitted[0].length() + 1, splitted[0].length() + 1 + len.intValue());
                    String opts = rawValue2.substring((splitted[0].length() + 1) + len.intValue());
                    String result = this.E.decrypt(cipher) + opts;
                    this.F.put(rawValue, result);
                    return result;
                }
                rawValue = rawValue2;
                return rawValue;
            } catch (Exception e) {
                rawValue = rawValue2;
                e.printStackTrace();
                return "[td]" + rawValue;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return "[td]" + rawValue;
        }
    }
}
