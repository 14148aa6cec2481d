/*
 * Checked exception whose message is a localized string resource read through the application
 * singleton at construction.
 */
package com.fentadex.logistics.framework.exception;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;

/**
 * 网络连接错误
 */
public class NetworkConnectionException extends Exception {

	public NetworkConnectionException() {
		super(LogisticsApplication.getInstance().getString(R.string.erro_connection_server));
	}

}
