/*
 * Fills the page name and event type of one wrapped LogEventBuilder through chainable setters.
 */
package com.lib.fentadex.common.statistics;

/** Builds an event for {@link StatisticsManager#track}: its page and event type. */
public class StatisticsEventBuilder {

    private final LogEventBuilder builder = new LogEventBuilder();

    public StatisticsEventBuilder setPage(String page) {
        builder.setPageName(page);
        return this;
    }

    public StatisticsEventBuilder setType(String type) {
        builder.setEventType(type);
        return this;
    }

    /**
     * Returns the wrapped builder itself, so later setter calls still change it.
     */
    public LogEventBuilder build() {
        return builder;
    }
}
