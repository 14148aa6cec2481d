/*
 * Carries a named HTTP status as an exception; the message holds the numeric code.
 */
package com.lorvonix.lib.commonbusiness.network.exceptions;

import com.lorvonix.lib.commonbusiness.network.Constants;

/** An HTTP status the network layer knows by name (see {@link Constants.HttpCode}). */
public class HttpCodeException extends Exception {

    private final Constants.HttpCode code;

    public HttpCodeException(Constants.HttpCode code) {
        // For AUTH_ERROR the message is "http code 401"; a null code throws NullPointerException
        // here.
        super("http code " + code.getCode());
        this.code = code;
    }

    public Constants.HttpCode getCode() {
        return code;
    }
}
