/*
 * Posted to the UI thread by PluginOpenCallback.onProgress; shows its dialog only while its
 * activity is alive.
 */
package app.plugin;

import app.ui.ActivityUtil;

class ShowProgressTask implements Runnable {
    final PluginOpenCallback owner;

    ShowProgressTask(PluginOpenCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if(ActivityUtil.isActivityAlive(owner.activity)) {
            owner.dialog.show();
        }
    }
}
