/*
 * Keeps one static server time reference and moves it forward with the monotonic elapsedRealtime
 * clock. All members are synchronized on the class, so a set() and a get() never see a
 * half-updated pair.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.os.SystemClock;

/** Server time worked out from the last server timestamp and the device's elapsed-time clock. */
public final class AdjustTime {

    private static long sServerTime;
    private static long sLocalElapsed;
    private static long sErrorNanos;

    private AdjustTime() {
    }

    /**
     * @param serverTime   server time in ms
     * @param localElapsed elapsedRealtime (ms) at which the server time was valid
     * @param errorNanos   half the round trip, the possible error, in ns
     */
    public static synchronized void set(long serverTime, long localElapsed, long errorNanos) {
        sServerTime = serverTime;
        sLocalElapsed = localElapsed;
        sErrorNanos = errorNanos;
    }

    /** The current server time in ms; the device time while no server time is known. */
    public static synchronized long get() {
        // The fields start at 0, so until set() stores a positive server time, the device wall
        // clock is used.
        if (sServerTime <= 0) {
            return System.currentTimeMillis();
        }
        // Adds the elapsed time since the reference point. With server time 1,000,000 recorded at
        // elapsed 5,000 and elapsed now 8,000, the result is 1,003,000. elapsedRealtime is not
        // affected by the user changing the device clock.
        return sServerTime + (SystemClock.elapsedRealtime() - sLocalElapsed);
    }

    public static synchronized long getErrorMills() {
        // Integer division truncates: 1,499,999 ns gives 1 ms.
        return sErrorNanos / 1000000L;
    }
}
