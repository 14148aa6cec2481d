/*
 * Header names used by the network layer for algorithm version, session and basic authorization.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

public class Constants {
    public static final String ENCRYPT_VERSION = "Algorithm-Version";
    public static final String SESSION_KEY = "YSession";
    public static final String BASIC_AUTH_KEY = "Authorization";

}
