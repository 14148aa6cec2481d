/*
 * Hands out notification ids from an in-process counter.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.util.concurrent.atomic.AtomicInteger;

public final class UniqueIdUtil {

    private static final AtomicInteger NOTIFICATION_ID = new AtomicInteger(1000);

    private UniqueIdUtil() {
    }

    /** A notification id not handed out before in this process. */
    public static int getNotificationId() {
        // The counter starts at 1000, so the first id is 1001. Ids reset when the process
        // restarts. Atomic increments give concurrent callers distinct ids.
        return NOTIFICATION_ID.incrementAndGet();
    }
}
