/*
 * Holds the call log type value that markLogAsRead writes into records.
 */
package com.fentadex.logistics.calllog;

public class CallLogConstants {

    public static final int DEFAULT_TYPE = 0;
}
