/*
 * Holds the one RequestHandlerManager created at class load, shared by the router's lookups and
 * the isSupported handler.
 */
package com.lorvonix.lib.web.framework.impl;

import com.lorvonix.lib.web.framework.RequestHandlerManager;

/** The app-wide {@link RequestHandlerManager}. */
public final class RHMFactory {

    private static final RequestHandlerManager MANAGER = new RequestHandlerManager();

    private RHMFactory() {
    }

    public static RequestHandlerManager get() {
        return MANAGER;
    }
}
