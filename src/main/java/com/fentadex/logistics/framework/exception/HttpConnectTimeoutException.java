/*
 * Subclass of Apache's ConnectTimeoutException, so handlers for that type catch this too; its
 * message comes from a localized string resource via the application singleton.
 */
package com.fentadex.logistics.framework.exception;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * HTTP连接超时
 */
public class HttpConnectTimeoutException extends ConnectTimeoutException {
	private static final long serialVersionUID = 1L;

	public HttpConnectTimeoutException() {
		super(LogisticsApplication.getInstance().getString(R.string.error_connect_time_out));
	}
}
