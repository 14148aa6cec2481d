/*
 * Checked exception for an authentication failure. Its only state is a boolean that the
 * constructor sets, that the setter can change later, and that callers read through
 * isNeedForceAlert().
 */
package com.fentadex.logistics.lib_payment.exception;

public class CookieNotSetAuthFailException extends  Exception {
	
	private static final long serialVersionUID = 3983958693728559651L;
	private boolean needForceAlert=false;
	public CookieNotSetAuthFailException(boolean needForceAlert) {
		this.needForceAlert=needForceAlert;
	}
	
	public boolean isNeedForceAlert() {
		return needForceAlert;
	}

	public void setNeedForceAlert(boolean needForceAlert) {
		this.needForceAlert = needForceAlert;
	}

}
