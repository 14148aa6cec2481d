/*
 * Exception whose message is the app's localized failed-to-get-location string, read at
 * construction.
 */
package com.fentadex.logistics.framework.exception;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;

public class InvalideLocationException extends Exception {
	
	public InvalideLocationException(){
		super(LogisticsApplication.getInstance().getString(R.string.fail_get_location));
	}

}
