/*
 * Same shape as AuthFailException, a message-less checked exception with a settable needForceAlert
 * flag, but not a subclass of it, so catch blocks for AuthFailException miss it.
 */
package com.fentadex.logistics.framework.exception;

/**
 * Cookie未设置的异常
 */
public class CookieNotSetAuthFailException extends Exception {
	private static final long serialVersionUID = 3983958693728559651L;

	private boolean needForceAlert = false;

	public CookieNotSetAuthFailException(boolean needForceAlert) {
		super();

		this.needForceAlert = needForceAlert;
	}

	public boolean isNeedForceAlert() {
		return needForceAlert;
	}

	public void setNeedForceAlert(boolean needForceAlert) {
		this.needForceAlert = needForceAlert;
	}

}
