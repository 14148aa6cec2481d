/*
 * Handler contract with a blocking variant returning a boolean and a void variant; both may throw.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

// 异常处理器
public interface ExceptionHandler {
    // 阻塞式异常处理
    boolean handleBlockException(Exception e) throws Exception;

    void handleException(Exception e) throws Exception;
}
