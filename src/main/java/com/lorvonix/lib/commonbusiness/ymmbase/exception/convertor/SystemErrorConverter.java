/*
 * Subclasses implement convert2SystemError; a null result means the throwable was not recognised.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;

/** Maps a low-level error to a {@link YmmSystemError}, or null when it is not this converter's kind. */
public abstract class SystemErrorConverter {
    public abstract YmmSystemError convert2SystemError(Throwable throwable);
}
