/*
 * A handler takes a Throwable and returns whether it dealt with it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

/**
 * 异常处理接口，用于统一处理转换后的异常
 */
public interface IExceptionHandler {
    boolean handle(Throwable t);
}
