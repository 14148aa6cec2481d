/*
 * Holds the Status values; their names match HttpCode's 401, 402 and 406 entries.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

public final class SecurityConstants {

    private SecurityConstants() {
    }

    /** Failures the security centre reports to the app. */
    public enum Status {
        AUTH_ERROR,
        SESSION_INVALIDATE,
        ENCRYPT_ALGORITHM_INVALID
    }
}
