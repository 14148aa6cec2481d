/*
 * Checked exception for an invalid session, with a fixed message and a mutable flag that tells the
 * handler whether to force a visible alert.
 */
package com.fentadex.framework.exception;

/**
 * Session无效异常
 */
public class SessionInvalidateException extends Exception {
	private static final long serialVersionUID = 4409476823546157375L;
	private boolean needForceAlert = false;		//是否需要弹出提示信息
	
	/**
	 * The no-argument form leaves the alert flag false.
	 */
	public SessionInvalidateException() {
		super("Session无效！");
	}
	
	public SessionInvalidateException(boolean needForceAlert) {
		super("Session无效！");
		this.needForceAlert = needForceAlert;
	}
	
	public boolean isNeedForceAlert() {
		return this.needForceAlert;
	}
	
	public void setNeedForceAlert(boolean needForceAlert) {
		this.needForceAlert = needForceAlert;
	}
}
