/*
 * Hands out increasing int ids, starting at 1000, from one atomic counter, so concurrent callers
 * never get the same id within a process.
 */
package util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loader ids of the older list screens: each call gives a new id, so several loaders of one
 * LoaderManager never share one.
 */
public class LoaderIds {
    private static final AtomicInteger NEXT = new AtomicInteger(1000);

    public static int next() {
        return NEXT.getAndIncrement();
    }
}
