/*
 * Holds a fixed numeric resource identifier for the application name string.
 */
package com.fentadex.logistics.solibs;

public final class AppResources {
    /**
     * 字符串id
     */
    public static final class StringIds {
        public static final int app_name = 2131230936;
    }
}
