/*
 * An eagerly created singleton that passes each record unchanged to StatisticsManager's log; it
 * keeps no state of its own.
 */
package com.lib.fentadex.common.statistics;

/** Sends finished records through {@link StatisticsManager}. */
public final class StatisticsReporter {

    private static final StatisticsReporter INSTANCE = new StatisticsReporter();

    public static StatisticsReporter getInstance() {
        return INSTANCE;
    }

    public void report(StatisticsRecord record) {
        StatisticsManager.getInstance().log(record);
    }
}
