/*
 * Times one named step at a time with the wall clock and logs the result through LogUtil. Call
 * startMeasure before endMeasure. A second startMeasure replaces the first.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

/** Logs how long a named step took. */
public class TimeMeasureUtils {

    private String name;
    private long start;

    public void startMeasure(String name) {
        this.name = name;
        this.start = System.currentTimeMillis();
    }

    public long endMeasure() {
        // When startMeasure was never called, start is 0, so the cost equals the current epoch
        // milliseconds.
        long cost = System.currentTimeMillis() - start;
        LogUtil.i("TimeMeasure", name + " cost " + cost + "ms");
        return cost;
    }
}
