/*
 * An IOException, so code catching I/O failures of a call also catches offline failures.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

import java.io.IOException;

/** The device has no network; the call was not sent. */
public class NetworkNotConnectException extends IOException {

    public NetworkNotConnectException() {
        super("network not connected");
    }
}
