/*
 * Checked exception with a fixed localized message plus a needForceAlert flag. The no-argument
 * constructor leaves the flag false, the boolean one sets it, and the setter can change it later.
 * The application singleton must exist before either constructor runs.
 */
package com.fentadex.logistics.framework.exception;

import com.fentadex.logistics.LogisticsApplication;
import com.fentadex.logistics.R;

public class SessionInvalidateException extends Exception {
	private static final long serialVersionUID = 4409476823546157375L;

	private boolean needForceAlert = false;

	public SessionInvalidateException() {
		super(LogisticsApplication.getInstance().getString(R.string.session_invalide));
	}

	public SessionInvalidateException(boolean needForceAlert) {
		super(LogisticsApplication.getInstance().getString(R.string.session_invalide));

		this.needForceAlert = needForceAlert;
	}

	public boolean isNeedForceAlert() {
		return needForceAlert;
	}

	public void setNeedForceAlert(boolean needForceAlert) {
		this.needForceAlert = needForceAlert;
	}

}
