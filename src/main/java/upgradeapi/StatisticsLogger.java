/*
 * A single method taking string key-value params plus an isSuccess flag for the reported outcome.
 */
package upgradeapi;

import java.util.Map;

/**
 * Receives the hot-fix statistics to report.
 */
public interface StatisticsLogger {
    void logStatistics(Map<String, String> params, boolean isSuccess);
}
