/*
 * Subclass of java.net.SocketTimeoutException with the same simple name and a localized message,
 * so catch blocks for the standard type also catch it.
 */
package com.fentadex.logistics.framework.exception;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;

/**
 * 数据传输时通讯超时异常
 */
public class SocketTimeoutException extends java.net.SocketTimeoutException {
	private static final long serialVersionUID = 2L;

	public SocketTimeoutException() {
		super(LogisticsApplication.getInstance().getString(R.string.error_transfer_data_time_out));
	}
}
