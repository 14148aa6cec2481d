/*
 * Adds chainable short-named setters over LogEventBuilder: each one calls the inherited setter or
 * put and returns this same builder, so page, element, event type and params can be set in one
 * expression.
 */
package com.lib.fentadex.common.statistics;

/** {@link LogEventBuilder} with the short setter names some callers use. */
public class LogBuilder extends LogEventBuilder {

    public LogBuilder page(String page) {
        setPageName(page);
        return this;
    }

    public LogBuilder element(String element) {
        setElementId(element);
        return this;
    }

    public LogBuilder eventType(String eventType) {
        setEventType(eventType);
        return this;
    }

    public LogBuilder param(String key, String value) {
        put(key, value);
        return this;
    }

    public LogBuilder param(String key, long value) {
        put(key, value);
        return this;
    }
}
