/*
 * Holds one process-wide Context in a static field so code without a Context can reach one.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;

/** The application context, set once by the application. */
public final class ContextUtil {

    private static Context sContext;

    private ContextUtil() {
    }

    public static void set(Context context) {
        // The application context is preferred, so a passed activity is not kept alive by the
        // static field. The raw context is kept only when there is none.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        // Returns null until set() has been called.
        return sContext;
    }
}
