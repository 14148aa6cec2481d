/*
 * Gets one Status value per reported failure.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.security;

/** Told of auth, session and algorithm failures. */
public interface SecurityStatusListener {
    void onStatus(SecurityConstants.Status status);
}
