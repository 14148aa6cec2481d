/*
 * Groups network constants; HttpCode names the HTTP statuses the layer handles, each carrying its
 * numeric code.
 */
package com.lorvonix.lib.commonbusiness.network;

public final class Constants {

    private Constants() {
    }

    /** HTTP status codes the network layer treats specially; UNKNOWN is the code left when no response came. */
    public enum HttpCode {
        /**
         * 0 is not a real HTTP status, so it cannot collide with a received one.
         */
        UNKNOWN(0),
        SUCCESS(200),
        AUTH_ERROR(401),
        SESSION_INVALIDATE(402),
        ENCRYPT_ALGORITHM_INVALID(406);

        private final int code;

        HttpCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
