/*
 * Stops the app by killing the current process through Android's Process API, with no cleanup
 * first.
 */
package com.lib.xiwei.common.autoupdate.core.impl;

import autoupdate.core.AppStopper;

public class ProcessKiller implements AppStopper {

	@Override
	public void stopThisApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
