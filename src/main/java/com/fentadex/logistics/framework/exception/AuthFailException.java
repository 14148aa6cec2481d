/*
 * Checked exception with no message that carries a mutable needForceAlert flag; the constructor
 * sets it, and the setter can change it afterwards.
 */
package com.fentadex.logistics.framework.exception;

public class AuthFailException extends Exception {
	private static final long serialVersionUID = 3983958693728559651L;

	private boolean needForceAlert = false;

	public AuthFailException(boolean needForceAlert) {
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
