/*
 * Runs one of two callbacks chosen at random with a given probability, using one shared Random.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.util.Random;

public final class RandomFactory {

    private static final Random RANDOM = new Random();

    private RandomFactory() {
    }

    /** Calls hit() with the given probability (0..1), else missed(). */
    public static void runOnce(double probability, HitListener listener) {
        // nextDouble() is in [0, 1), so probability 0 never hits, 1 or more always hits, and 0.3
        // hits about 30% of the time.
        if (RANDOM.nextDouble() < probability) {
            listener.hit();
        } else {
            listener.missed();
        }
    }

    /**
     * Each runOnce call invokes exactly one of these methods.
     */
    public interface HitListener {
        void hit();

        void missed();
    }
}
