/*
 * Checked exception carrying a fixed localized message from a string resource, looked up via the
 * application singleton.
 */
package com.fentadex.logistics.framework.exception;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;

/**
 * 登录返回的用户信息为Null
 */
public class NullUserInfoException extends Exception {

	public NullUserInfoException() {
		super(LogisticsApplication.getInstance().getString(R.string.login_fail_null_info));
	}

}
