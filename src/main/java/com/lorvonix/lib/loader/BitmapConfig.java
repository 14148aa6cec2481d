/*
 * Names two pixel formats: 16-bit RGB_565, which has no alpha, and 32-bit ARGB_8888.
 */
package com.lorvonix.lib.loader;

public final class BitmapConfig {

    private BitmapConfig() {
    }

    public enum Config {
        RGB_565,
        ARGB_8888
    }
}
