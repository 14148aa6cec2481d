/*
 * Forwards each config refresh broadcast to the activity's configRunnable, on the thread that
 * delivers the broadcast.
 */
package com.fentadex.logistics.splash;

class ConfigReceiver extends ConfigEventReceiver {

    final SplashActivity activity;

    ConfigReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigRefresh() {
        activity.configRunnable.run();
    }
}
