/*
 * Checked exception for an HTTP status code whose message formats the code into a localized string
 * resource; getHttpErrorCode returns the code, and toString shows only the code.
 */
package com.fentadex.logistics.framework.exception;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;

public class HttpStatusCodeException extends Exception {
	private int httpStatusCode = -1;

	public HttpStatusCodeException(int httpStatusCode) {
		super(LogisticsApplication.getInstance().getString(R.string.erro_http_request, httpStatusCode));

		this.httpStatusCode = httpStatusCode;
	}

	public int getHttpErrorCode() {
		return httpStatusCode;
	}

	@Override
	public String toString() {
		return "httpStatusCode = " + httpStatusCode;
	}
}
