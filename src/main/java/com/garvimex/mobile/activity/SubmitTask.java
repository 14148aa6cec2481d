/*
 * Reaches the activity through the click listener and calls submit with a SubmitCallback; any
 * exception is printed and swallowed, so run never throws.
 */
package com.garvimex.mobile.activity;

/**
 * Sends the open-card form (OpenCardEtcActivity.submit) once the delay after the tap is over.
 */
class SubmitTask implements Runnable {
    final SubmitClickListener clickListener;

    SubmitTask(SubmitClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        try {
            clickListener.activity.submit(new SubmitCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
