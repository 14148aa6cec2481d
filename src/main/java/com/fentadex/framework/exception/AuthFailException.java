/*
 * Checked exception for failed authentication, carrying no message, only a mutable flag that tells
 * the handler whether to force a visible alert.
 */
package com.fentadex.framework.exception;

/**
 * 认证失败异常
 */
public class AuthFailException extends Exception {
	private static final long serialVersionUID = 3983958693728559651L;
	private boolean needForceAlert = false;		//是否需要弹出提示信息
	
	public AuthFailException(boolean needForceAlert) {
		this.needForceAlert = needForceAlert;
	}
	
	public boolean isNeedForceAlert() {
		return this.needForceAlert;
	}
	
	public void setNeedForceAlert(boolean needForceAlert) {
		this.needForceAlert = needForceAlert;
	}
}
