/*
 * IOException that ExceptionHandler drops without showing anything to the user.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import java.io.IOException;

public class SilentException extends IOException {
    public SilentException(String message) {
        super(message);
    }

    public SilentException() {
    }
}
