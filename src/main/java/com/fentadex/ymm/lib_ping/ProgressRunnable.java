/*
 * Sets loading progress to the sequence's current index as a percentage of its size; index 3 of 12
 * gives 25.
 */
package com.fentadex.ymm.lib_ping;

class ProgressRunnable implements Runnable {
    final PingPrinter printer;

    ProgressRunnable(PingPrinter pingPrinter) {
        this.printer = pingPrinter;
    }

    @Override
    public void run() {
        this.printer.activity.loadingView.setProgress((int) ((((float) this.printer.activity.pinger.getCurrentIndex()) * 100.0f) / ((float) this.printer.activity.pinger.size())));
    }
}
