/*
 * Appends each printed line to the activity's output buffer and, for every line, schedules a
 * loading-progress refresh on the UI thread.
 */
package com.fentadex.ymm.lib_ping;

import android.util.Printer;

class PingPrinter implements Printer {
    final PingActivity activity;

    PingPrinter(PingActivity pingActivity) {
        this.activity = pingActivity;
    }

    @Override
    public void println(String x) {
        this.activity.output.append(x).append("\n");
        this.activity.runOnUiThread(new ProgressRunnable(this));
    }
}
