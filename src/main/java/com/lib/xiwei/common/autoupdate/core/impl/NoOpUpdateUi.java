/*
 * Implements DownloadView with empty callbacks, so a download runs with no progress screen, no
 * notification and no failure message. It only keeps the application and settings it is given. Any
 * cancel listener passed in is dropped, so this UI offers no way to cancel.
 */
package com.lib.xiwei.common.autoupdate.core.impl;

import android.app.Application;

import autoupdate.app.UpdateConfig;
import autoupdate.core.CancelListener;
import autoupdate.core.DownloadView;
import autoupdate.core.UpdateBean;

public class NoOpUpdateUi implements DownloadView {

	protected UpdateConfig settings;
	protected Application application;

	public NoOpUpdateUi(Application app) {
		this.application = app;
	}

	/**
	 * The settings are stored, but no method here reads them.
	 */
	public void setSettings(UpdateConfig AutoUpdateSettings) {
		this.settings = AutoUpdateSettings;
	}

	@Override
	public void show(final UpdateBean bean) {

	}

	@Override
	public void hide() {
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onProgress(long fileSize, long downloadedSize, int percent) {

	}

	@Override
	public void onCompleted(UpdateBean bean) {

	}

	@Override
	public void onFailed(String exception) {
		
	}

	@Override
	public void setCancelListener(CancelListener cancelListener) {
		
	}
}
