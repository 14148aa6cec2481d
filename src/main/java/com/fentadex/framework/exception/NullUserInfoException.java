/*
 * Checked exception with a fixed login-failure message for empty user information.
 */
package com.fentadex.framework.exception;

public class NullUserInfoException extends Exception {
	
	public NullUserInfoException() {
		super("登录失败！用户信息为空！");
	}
}
