/*
 * Subclass of the Apache client's ConnectTimeoutException that always carries one fixed
 * user-facing Chinese message.
 */
package com.fentadex.framework.exception;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpConnectTimeoutException extends ConnectTimeoutException {
	private static final long serialVersionUID = 1L;

    public HttpConnectTimeoutException() {
        super("网络太不给了，请稍后再试！");
    }
}
