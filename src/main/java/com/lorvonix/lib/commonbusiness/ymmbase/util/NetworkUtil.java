/*
 * Wraps the network checks of com.lorvonix.lib.util.NetworkUtil under this package, either through
 * an instance bound to a context or through a static call.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import android.content.Context;

/** The base layer's network checks, over {@link com.lorvonix.lib.util.NetworkUtil}. */
public class NetworkUtil {

    /**
     * Empty subclass, so the network type constants are reachable under this class's name.
     */
    public static class NetworkType extends com.lorvonix.lib.util.NetworkUtil.NetworkTypes {
    }

    private final Context context;

    private NetworkUtil(Context context) {
        // Keeps the application context when there is one, so an activity passed in is not held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static NetworkUtil getInstance(Context context) {
        // Creates a new instance on every call; nothing is cached.
        return new NetworkUtil(context);
    }

    public boolean isNetworkAvaible() {
        return com.lorvonix.lib.util.NetworkUtil.isNetworkAvaible(context);
    }

    public static int getNetworkType(Context context) {
        return com.lorvonix.lib.util.NetworkUtil.getNetworkType(context);
    }
}
