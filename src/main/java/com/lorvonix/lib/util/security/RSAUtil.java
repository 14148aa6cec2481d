/*
 * Builds the signing parts from the session and authorization strings, with null inputs turned
 * into "".
 */
package com.lorvonix.lib.util.security;

/**
 * Request signing for HttpMgr. The product's signing keys and its way of mixing the session and
 * authorization into the signed parts are not available, so the parts are passed on as they are
 * and {@link #getSign} refuses; HttpMgr then sends the request without a "sign" header.
 */
public final class RSAUtil {

    private RSAUtil() {
    }

    public static String getStr1(String ysession) {
        return ysession == null ? "" : ysession;
    }

    public static String getStr2(String authorization) {
        return authorization == null ? "" : authorization;
    }

    public static String getStr3(String ysession, String authorization) {
        // Joins both strings with nulls as "", e.g. (null, "abc") gives "abc".
        return getStr1(ysession) + getStr2(authorization);
    }

    public static String getP1(String str1, String str2, String str3) {
        // Returns str1 unchanged; str2 and str3 are not read, just as getP2 and getP3 return their
        // argument.
        return str1;
    }

    public static String getP2(String str2) {
        return str2;
    }

    public static String getP3(String str3) {
        return str3;
    }

    public static String getSign(String p1, String p2, String p3, String path) throws Exception {
        // Always throws a checked Exception without reading its arguments, so every caller must
        // catch it.
        throw new Exception("no signing key");
    }
}
