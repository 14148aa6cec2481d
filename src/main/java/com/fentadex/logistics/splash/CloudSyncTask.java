/*
 * Runs SessionManager.onLogin on whatever thread executes it and ignores any exception it throws;
 * SplashActivity starts it on a new thread.
 */
package com.fentadex.logistics.splash;

import session.SessionManager;

class CloudSyncTask implements Runnable {

    final SplashActivity activity;

    CloudSyncTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            SessionManager.onLogin();
        } catch (Exception ignore) {
        }
    }
}
