/*
 * Builds the Throwable, if any, that a finished response should raise.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import com.lorvonix.lib.network.core.Response;

public interface IExceptionCreator {
    Throwable create(Response<?> response);
}
