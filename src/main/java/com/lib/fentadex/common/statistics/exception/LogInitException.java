/*
 * Unchecked error signalling that the log API was used before it was initialised.
 */
package com.lib.fentadex.common.statistics.exception;

public class LogInitException extends RuntimeException{
    public LogInitException() {
        super("LogApi needs init by context, appType, dataProvider and etc.");
    }
}
