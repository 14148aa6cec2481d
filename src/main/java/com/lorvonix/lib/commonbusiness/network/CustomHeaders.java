/*
 * Header constants built as "Name:Value" strings, with "1" for on and "0" for off, for toggling
 * request deflate, encryption, auth and Set-Cookie handling.
 */
package com.lorvonix.lib.commonbusiness.network;

public final class CustomHeaders {

    // 是否压缩
    public static final String ENABLE_REQUEST_DEFLATE = "Enable-Request-Deflate";

    public static final String VALUE_TRUE = "1";

    public static final String VALUE_FALSE = "0";

    /**
     * Separator between header name and value, with no space on either side.
     */
    public static final String SYMBOL_PARTITION = ":";

    /**
     * Concatenated at class load, e.g. "Enable-Request-Deflate" + ":" + "1" gives
     * "Enable-Request-Deflate:1". The other pairs follow the same pattern.
     */
    public static final String ENABLE_REQUEST_DEFLATE_TRUE = ENABLE_REQUEST_DEFLATE + SYMBOL_PARTITION + VALUE_TRUE;

    public static final String ENABLE_REQUEST_DEFLATE_FALSE = ENABLE_REQUEST_DEFLATE + SYMBOL_PARTITION + VALUE_FALSE;

    // 是否加密
    public static final String ENCRYPT = "Is-Encrypt";

    public static final String ENCRYPT_TRUE = ENCRYPT + SYMBOL_PARTITION + VALUE_TRUE;

    public static final String ENCRYPT_FALSE = ENCRYPT + SYMBOL_PARTITION + VALUE_FALSE;

    // 是否携带auth
    public static final String WITH_AUTH = "With-Auth";

    public static final String WITH_AUTH_TRUE = WITH_AUTH + SYMBOL_PARTITION + VALUE_TRUE;

    public static final String WITH_AUTH_FALSE = WITH_AUTH + SYMBOL_PARTITION + VALUE_FALSE;

    // 是否接收Set-Cookie
    public static final String SET_COOKIE = "Set-Cookie";

    public static final String SET_COOKIE_TRUE = SET_COOKIE + SYMBOL_PARTITION + VALUE_TRUE;

    public static final String SET_COOKIE_FALSE = SET_COOKIE + SYMBOL_PARTITION + VALUE_FALSE;
}
