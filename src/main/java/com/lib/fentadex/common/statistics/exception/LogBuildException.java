/*
 * Unchecked error whose message lists the page name, element id and event type, for a log entry
 * built with an empty one.
 */
package com.lib.fentadex.common.statistics.exception;

public class LogBuildException extends RuntimeException{
    public LogBuildException(String pageName, String elementId, String eventType) {
        super("params may not be empty("
                + " pageName:" + pageName
                + ", elementId:" + elementId
                + ", eventType:" + eventType);
    }
}
