/*
 * Timer task that posts message 0 to the view's countdown handler on each tick, moving the label
 * update onto the thread that created the handler.
 */
package com.fentadex.commonbusiness.defense;

import java.util.TimerTask;

class SmsCountdownTask extends TimerTask {

    final SmsFetchView smsFetchView;

    SmsCountdownTask(SmsFetchView smsFetchView) {
        this.smsFetchView = smsFetchView;
    }

    @Override
    public void run() {
        smsFetchView.countdownHandler.sendEmptyMessage(0);
    }
}
