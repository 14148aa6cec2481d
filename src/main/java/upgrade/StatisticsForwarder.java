package upgrade;

import hotfix.api.ResultCallback;

import java.util.Map;

/**
 * 热修复上报装饰
 */
final class StatisticsForwarder implements ResultCallback {

    final UpgradeConfig config;

    /**
     * Created only when the config has a statistics logger, so getStatisticsLogger() is non-null
     * here.
     */
    StatisticsForwarder(UpgradeConfig config) {
        this.config = config;
    }

    @Override
    public void onResult(Map<String, String> logParams, boolean isSuccess) {
        config.getStatisticsLogger().logStatistics(logParams, isSuccess);
    }

}
