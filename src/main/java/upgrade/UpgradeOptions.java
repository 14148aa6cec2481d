/*
 * Per-call settings for checkUpgrade, read by UpgradeManager and UpgradeResponseHandler. Two bit
 * sets hold switches: autoFlags controls whether app upgrades start automatically and whether the
 * handler runs the patch check, and checkFlags selects which network restriction applies to the
 * request, to app upgrades and to patches. The remaining fields are listeners and booleans passed
 * to the auto-update library or called directly. Instances come only from OptionsBuilder.
 */
package upgrade;

import autoupdate.core.AppStopper;
import autoupdate.core.DownloadView;
import autoupdate.core.UpdateDialog;
import upgradeapi.ManualUpgradeListener;
import hotfix.api.DownloadListener;

public class UpgradeOptions {

    /**
     * 网络策略
     */
    private static final int FLAG_WIFI_CHECK = 1;
    /**
     * Bit values 1, 2 and 4, so each check can be set on its own in checkFlags.
     */
    private static final int FLAG_MOBILE_CHECK = 1 << 1;
    private static final int FLAG_CACHE_CHECK = 1 << 2;

    /**
     * 升级策略
     */
    private static final int FLAG_AUTO_UPGRADE = 1;
    private static final int FLAG_MANUAL_UPGRADE = 1 << 1;

    private boolean allowNetwork = true;
    private boolean allowMobile = true;

    /**
     * Both bits set, value 3: by default app upgrades start automatically and patches are checked.
     */
    private int autoFlags = FLAG_MANUAL_UPGRADE | FLAG_AUTO_UPGRADE;
    /**
     * Evaluates to 0, so no network check is on by default and every check passes on any network.
     */
    private int checkFlags = FLAG_WIFI_CHECK ^ FLAG_WIFI_CHECK;

    private DownloadView upgradeListener;
    /**
     * Its onLatestVersion is called by the handler without a null check whenever no item is
     * chosen.
     */
    private UpdateDialog patchListener;

    /**
     * Given to PatchResultCallback when a patch check starts.
     */
    private DownloadListener statisticsListener;

    private boolean showDialog = true;

    private boolean silentDownload = true;

    private boolean enableStatistics = true;

    private boolean ignoreCache;

    /**
     * Passed to the update library as its app stopper.
     */
    private AppStopper checkCallback;
    /**
     * 手动升级场景码
     */
    private int sceneCode;
    /**
     * 手动更新回调
     */
    private ManualUpgradeListener manualCallback;

    private UpgradeOptions() {
    }

    DownloadView getUpgradeListener() {
        return upgradeListener;
    }

    DownloadListener getStatisticsListener() {
        return statisticsListener;
    }

    boolean isAllowNetwork() {
        return allowNetwork;
    }

    boolean isAllowMobile() {
        return allowMobile;
    }

    /**
     * Must be set whenever a reply can yield no chosen item.
     */
    UpdateDialog getPatchListener() {
        return patchListener;
    }

    /**
     * Each of these getters tests one bit; for example, autoFlags 2 gives isAutoUpgrade false and
     * isManualUpgrade true.
     */
    boolean isAutoUpgrade() {
        return (autoFlags & FLAG_AUTO_UPGRADE) != 0;
    }

    boolean isManualUpgrade() {
        return (autoFlags & FLAG_MANUAL_UPGRADE) != 0;
    }

    boolean shouldCheckWifi() {
        return (checkFlags & FLAG_WIFI_CHECK) != 0;
    }

    boolean shouldCheckMobile() {
        return (checkFlags & FLAG_MOBILE_CHECK) != 0;
    }

    boolean shouldCheckCache() {
        return (checkFlags & FLAG_CACHE_CHECK) != 0;
    }

    boolean isSilentDownload() {
        return silentDownload;
    }

    boolean isShowDialog() {
        return showDialog;
    }

    AppStopper getCheckCallback() {
        return checkCallback;
    }

    boolean isIgnoreCache() {
        return ignoreCache;
    }

    public boolean isStatisticsEnabled() {
        return enableStatistics;
    }

    int getSceneCode() {
        return sceneCode;
    }

    /**
     * Must be non-null whenever a reply holds a manual or normal item.
     */
    ManualUpgradeListener getManualCallback() {
        return manualCallback;
    }

    /**
     * Setters write straight into one instance, so build returns the same object every time and
     * later setter calls change options already handed out.
     */
    public static class OptionsBuilder {
        UpgradeOptions config;

        public OptionsBuilder() {
            this.config = new UpgradeOptions();
        }

        public OptionsBuilder setUpgradeListener(DownloadView upgradeListener) {
            this.config.upgradeListener = upgradeListener;
            return this;
        }

        public OptionsBuilder setPatchListener(UpdateDialog patchListener) {
            this.config.patchListener = patchListener;
            return this;
        }

        public OptionsBuilder setAllowNetwork(boolean allowNetwork) {
            this.config.allowNetwork = allowNetwork;
            return this;
        }

        public OptionsBuilder setAllowMobile(boolean allowMobile) {
            this.config.allowMobile = allowMobile;
            return this;
        }

        public OptionsBuilder setShowDialog(boolean showDialog) {
            this.config.showDialog = showDialog;
            return this;
        }

        public OptionsBuilder setSilentDownload(boolean silentDownload) {
            this.config.silentDownload = silentDownload;
            return this;
        }

        public OptionsBuilder setEnableStatistics(boolean enableStatistics) {
            this.config.enableStatistics = enableStatistics;
            return this;
        }

        public OptionsBuilder setStatisticsListener(DownloadListener statisticsListener) {
            this.config.statisticsListener = statisticsListener;
            return this;
        }

        /**
         * Clears only the auto bit; for example, 3 & ~1 leaves 2, so the patch check stays on.
         */
        public OptionsBuilder disableAutoUpgrade() {
            this.config.autoFlags &= ~FLAG_AUTO_UPGRADE;
            return this;
        }

        public OptionsBuilder enableAutoUpgrade() {
            this.config.autoFlags |= FLAG_AUTO_UPGRADE;
            return this;
        }

        public OptionsBuilder disableManualUpgrade() {
            this.config.autoFlags &= ~FLAG_MANUAL_UPGRADE;
            return this;
        }

        public OptionsBuilder enableManualUpgrade() {
            this.config.autoFlags |= FLAG_MANUAL_UPGRADE;
            return this;
        }

        /**
         * These methods only add bits; nothing here clears a check flag once it is set.
         */
        public OptionsBuilder enableWifiCheck() {
            this.config.checkFlags |= FLAG_WIFI_CHECK;
            return this;
        }

        public OptionsBuilder enableMobileCheck() {
            this.config.checkFlags |= FLAG_MOBILE_CHECK;
            return this;
        }

        public OptionsBuilder enableCacheCheck() {
            this.config.checkFlags |= FLAG_CACHE_CHECK;
            return this;
        }

        public OptionsBuilder setCheckCallback(AppStopper checkCallback) {
            this.config.checkCallback = checkCallback;
            return this;
        }

        public OptionsBuilder setIgnoreCache(boolean ignoreCache) {
            this.config.ignoreCache = ignoreCache;
            return this;
        }

        /**
         * Compared with UpgradeManager's scene codes 1, 2 and 3; left at 0, only a forced item is
         * ever chosen.
         */
        public OptionsBuilder setSceneCode(int sceneCode) {
            this.config.sceneCode = sceneCode;
            return this;
        }

        public OptionsBuilder setManualCallback(ManualUpgradeListener manualCallback) {
            this.config.manualCallback = manualCallback;
            return this;
        }

        public UpgradeOptions build() {
            return config;
        }


    }

}
