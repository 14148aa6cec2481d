package upgradeapi;

import java.util.Map;

/**
 * Receives the hot-fix statistics to report.
 */
public interface CacheLoader {
    void logStatistics(Map<String, String> params, boolean isSuccess);
}
