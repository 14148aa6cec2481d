/*
 * Gives the LogEventBuilder setters return types of StatisticsRecord, so a record can be built in
 * one chain and handed to StatisticsReporter.report.
 */
package com.lib.fentadex.common.statistics;

/** A log record sent through {@link StatisticsReporter}. */
public class StatisticsRecord extends LogEventBuilder {

    public StatisticsRecord setPage(String page) {
        setPageName(page);
        return this;
    }

    public StatisticsRecord setElement(String element) {
        setElementId(element);
        return this;
    }

    /**
     * The narrower return type keeps the chain typed as StatisticsRecord.
     */
    @Override
    public StatisticsRecord setEventType(String eventType) {
        super.setEventType(eventType);
        return this;
    }

    /** Marks the record complete, the last step before it is reported. */
    public StatisticsRecord finish() {
        return this;
    }
}
