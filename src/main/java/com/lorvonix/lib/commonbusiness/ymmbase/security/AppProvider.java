/*
 * A single getter the app implements to expose the current user id.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

/** Supplies the signed-in user's id to the security centre. */
public interface AppProvider {
    String getUserId();
}
