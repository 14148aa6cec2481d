/*
 * Holds the settings for UpgradeManager.init: a download save path, a type passed to the update
 * helper, an optional statistics logger, and a force-check flag that init hands to the hot-fix
 * manager as its debug switch. Values are set only through ConfigBuilder, which writes straight
 * into one instance.
 */
package upgrade;

import android.text.TextUtils;

import com.lorvonix.lib.util.logger.LogUtils;

import upgradeapi.StatisticsLogger;

public class UpgradeConfig {

    /**
     * app下载保存路径
     */
    private String savePath;

    /**
     * Passed together with the save path to UpdateHelper.setDownloadInfo.
     */
    private int type;

    /**
     * Optional; when set, init wraps it in a StatisticsForwarder for the hot-fix manager.
     */
    private StatisticsLogger statisticsLogger;

    private boolean forceCheck;

    private UpgradeConfig() {
    }

    public StatisticsLogger getStatisticsLogger() {
        return statisticsLogger;
    }

    public int getType() {
        return type;
    }

    public String getSavePath() {
        return savePath;
    }

    public boolean isForceCheck() {
        return forceCheck;
    }

    public static class ConfigBuilder {
        /**
         * Setters mutate this single instance, so changes after build also reach a config already
         * returned.
         */
        UpgradeConfig config;

        public ConfigBuilder() {
            this.config = new UpgradeConfig();
        }

        public ConfigBuilder setType(int type) {
            this.config.type = type;
            return this;
        }

        public ConfigBuilder setSavePath(String savePath) {
            this.config.savePath = savePath;
            return this;
        }

        public ConfigBuilder setForceCheck(boolean forceCheck) {
            this.config.forceCheck = forceCheck;
            return this;
        }

        public ConfigBuilder setStatisticsLogger(StatisticsLogger statisticsLogger) {
            this.config.statisticsLogger = statisticsLogger;
            return this;
        }

        /**
         * Does not stop on an empty save path; it only logs an error, and init still receives that
         * path.
         */
        public UpgradeConfig build() {
            if (TextUtils.isEmpty(config.savePath)) {
                LogUtils.e("savePath must not be null");
            }
            return config;
        }
    }

}
