/*
 * Unchecked, so it reaches callers of ImageLoader without a throws clause.
 */
package com.lorvonix.lib.loader;

/** An image request that cannot run as configured (no view, no setting). */
public class ImageConfigException extends RuntimeException {
    public ImageConfigException(String message) {
        super(message);
    }
}
