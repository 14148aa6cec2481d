/*
 * Serves as the static entry point for app upgrades and hot-fix patches. init must run first,
 * since it stores the config and Application in static fields that the rest of this class and its
 * helpers read. checkUpgrade asks a requester for upgrade info, and UpgradeResponseHandler then
 * calls back into selectUpgradeInfo, startUpgrade and startPatchUpgrade. The upgrade_cache
 * preferences hold the last patch timestamp and the app version it was recorded for;
 * PatchResultCallback writes them and buildCachedInfo checks them.
 */
package upgrade;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorvonix.lib.util.AppVersionMgr;
import com.lorvonix.lib.util.NetworkUtil;
import com.lorvonix.lib.util.PreferenceUtil;

import autoupdate.app.UpdateConfig;
import autoupdate.app.UpdateHelper;
import autoupdate.core.UpdateBean;
import upgradeapi.UpgradeRequester;
import upgrademodel.UpdatePolicy;
import upgrademodel.UpgradeInfo.UpgradeData.PatchItem;
import upgrademodel.UpgradeInfo.UpgradeData.UpgradeItem;
import hotfix.api.HotFixPreferences;
import hotfix.download.HotFixManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class UpgradeManager {

    private static UpgradeConfig config;

    /**
     * Shared with PatchResultCallback; it gets its context in init before any value is read or
     * written.
     */
    final static PreferenceUtil upgradeCacheStore = new PreferenceUtil("upgrade_cache", 0);
    final static PreferenceUtil.SharedPreference<Long> lastUpdateTimeStore =
            upgradeCacheStore.value("policyLastUpdateTime", 0L);
    final static PreferenceUtil.SharedPreference<Integer> lastUpdateVersionStore =
            upgradeCacheStore.value("policyLastUpdateTimeVersionCode", 0);
    static Application application;

    public static final int UPGRADE_SCENE_NORMAL = 1;

    public static final int UPGRADE_SCENE_FORCE = 2;

    public static final int UPGRADE_SCENE_MANUAL = 3;

    /**
     * Must run before any other method here, because buildCachedInfo, isNetworkAllowed and
     * buildUpgradeInfo read the stored application.
     */
    public static void init(Application application, UpgradeConfig config) {
        UpgradeManager.config = config;
        UpgradeManager.application = application;
        UpdateHelper.setDownloadInfo(UpgradeManager.config.getSavePath(), UpgradeManager.config.getType());
        // The forwarder is created only when a statistics logger exists, because it calls the
        // logger without a null check.
        StatisticsForwarder statisticsListener = null;
        // The forwarder is passed as null when no logger is configured.
        if (config.getStatisticsLogger() != null) {
            statisticsListener = new StatisticsForwarder(config);
        }

        HotFixManager.getInstance().init(application, UpgradeManager.config.getSavePath(), statisticsListener);
        upgradeCacheStore.init(application);
        HotFixManager.getInstance()
                .setDebug(config.isForceCheck());
    }

    /**
     * Returns the hot-fix version code, the recorded patch time and the update state, first
     * clearing stale cache data.
     */
    public static UpdatePolicy buildCachedInfo() {
        Integer lastReportVersion = lastUpdateVersionStore.get();
        File lastFile = new File(HotFixPreferences.lastPatchFile.get());
        // The Integer is unboxed here, so this is a numeric comparison; for example, recorded
        // version 10 with the app now at 11 clears the time and reloads patches.
        if (AppVersionMgr.getVerCode(application) != lastReportVersion || !lastFile.exists()) {
            lastUpdateTimeStore.remove();
            HotFixManager.getInstance().loadPatch();
        }

        UpdatePolicy policy = new UpdatePolicy();
        policy.setVersionCode(HotFixPreferences.versionCode.get());
        policy.setLastUpdateTime(lastUpdateTimeStore.get());
        policy.setUpdateState(UpdateHelper.updateState.get());
        return policy;
    }

    /**
     * Unlike buildCachedInfo, this clears in all cases and also drops the recorded version code.
     */
    public static void clearCache() {
        HotFixManager.getInstance().loadPatch();
        lastUpdateTimeStore.remove();
        lastUpdateVersionStore.remove();
    }

    public static void installFile(File file) {
        HotFixManager.getInstance().installPatch(file);
    }

    /**
     * Default options set no check flags, so the request goes out on any network; they also carry
     * no patch listener or manual callback.
     */
    public static void checkUpgrade(@NonNull UpgradeRequester requester) {
        checkUpgrade(requester, new UpgradeOptions.OptionsBuilder().build());
    }

    /**
     * When the Wi-Fi check is on and the device is not on an available Wi-Fi network, nothing is
     * requested and no callback happens.
     */
    public static void checkUpgrade(@NonNull UpgradeRequester requester, @NonNull UpgradeOptions options) {
        boolean allowCheck = isNetworkAllowed(options.shouldCheckWifi());
        if (allowCheck) {
            requester.getUpgradeInfo(new UpgradeResponseHandler(options));
        }
    }

    /**
     * True when the restriction is off, otherwise only on an available Wi-Fi network; callers pass
     * the Wi-Fi flag for the request, the mobile flag for app upgrades and the cache flag for
     * patches.
     */
    static boolean isNetworkAllowed(boolean allowWifiOnly) {
        return !allowWifiOnly
                || NetworkUtil.isNetworkAvaible(application) && NetworkUtil.isWifi(application);
    }

    /**
     * A null list (a reply without "app") has no forced item.
     */
    static boolean hasForceUpgrade(List<UpgradeItem> upgradeList) {
        // Returns true at the first item with scene 2.
        for (UpgradeItem info : upgradeList != null ? upgradeList : Collections.<UpgradeItem>emptyList()) {
            if (info.getScene() == UPGRADE_SCENE_FORCE) {
                return true;
            }
        }

        return false;
    }

    /**
     * Picks the item to install for options.getSceneCode() and, as a side effect, reports a manual
     * or normal item to the manual callback, which must then be set. Among several items of the
     * same scene, the last one in list order is kept.
     */
    static UpgradeItem selectUpgradeInfo(List<UpgradeItem> upgradeList, UpgradeOptions options) {
        if (upgradeList != null) {
            UpgradeItem normalInfo = null;
            UpgradeItem manualInfo = null;
            for (UpgradeItem info : upgradeList) {
                //强制更新优先级最高
                if (info.getScene() == UPGRADE_SCENE_FORCE) {
                    // A forced item is returned at once, before any callback is made.
                    return info;
                }

                //获取手动升级
                if (info.getScene() == UPGRADE_SCENE_MANUAL) {
                    manualInfo = info;
                }

                //获取普通升级
                if (info.getScene() == UPGRADE_SCENE_NORMAL) {
                    normalInfo = info;
                }
            }

            // Example: with a normal and a manual item and scene code 1, the manual item is
            // reported, and the normal item is returned because its scene equals 1.
            if (manualInfo != null) {
                options.getManualCallback().onManualUpgradeInfo(buildUpgradeInfo(manualInfo));
            }
            //当手动升级和普通升级都存在时，显示手动升级
            if (manualInfo == null && normalInfo != null) {
                options.getManualCallback().onManualUpgradeInfo(buildUpgradeInfo(normalInfo));
            }
            //手动升级
            if (manualInfo != null && options.getSceneCode() == manualInfo.getScene()) {
                return manualInfo;
            }
            //普通升级转手动升级
            if (manualInfo == null && options.getSceneCode() == UPGRADE_SCENE_MANUAL) {
                return normalInfo == null ? null : normalInfo;
            }

            //普通升级
            return normalInfo != null && normalInfo.getScene() == options.getSceneCode()
                    ? normalInfo : null;
        }
        return null;

    }


    /**
     * Hands the chosen item to the auto-update library through an UpgradeInfoProvider, with each
     * builder setting filled from the option getter paired with it below.
     */
    static void startUpgrade(UpgradeItem info, @NonNull UpgradeOptions options) {
        UpgradeInfoProvider checker = new UpgradeInfoProvider(info);
        UpdateConfig config = new UpdateConfig.Builder()
                .setAppStopper(options.getCheckCallback())
                .setDownloadView(options.getUpgradeListener())
                .setChecker(checker)
                .setDialog(options.getPatchListener())
                .setDialogMode(options.isAllowNetwork())
                .setNotifyLatest(options.isAllowMobile())
                .setForceDialog(options.isShowDialog())
                .setAutoInstall(options.isSilentDownload())
                .setNotifyFailure(options.isIgnoreCache())
                .setInstallWhenReady(options.isStatisticsEnabled())
                .build();
        UpdateHelper.initUpdate(application, config);
    }

    /**
     * The callback records the outcome in the upgrade cache and gets the options' statistics
     * listener.
     */
    static void startPatchUpgrade(PatchItem info, UpgradeOptions options) {
        PatchInfoProvider patchInfo = new PatchInfoProvider(info);
        PatchResultCallback forwarder = new PatchResultCallback(options.getStatisticsListener(), info);
        HotFixManager.getInstance()
                .checkPatchWithListener(false, forwarder, patchInfo);
    }

    /**
     * Treats the literal strings "null" and "(null)" as empty, as well as null and "".
     */
    private static boolean isEmptyText(String text) {
        return (text == null)
                || ("".equals(text))
                || ("null".equals(text))
                || ("(null)".equals(text));
    }

    /**
     * A null item yields a bean with no fields set; a non-null item always gets result 1 and the
     * app's package name.
     */
    static UpdateBean buildUpgradeInfo(UpgradeItem info) {
        UpdateBean updateBean = new UpdateBean();
        if (info != null) {
            updateBean.setDownloadUrl(info.getDownloadUrl());
            String message = info.getMessage();
            if (isEmptyText(message)) {
                message = "";
            }
            // Only forced items append the extra message, on a new line when the main message is
            // not empty; for example "A" and "B" give "A\nB", while "null" and "B" give "B".
            if(info.getScene() == UPGRADE_SCENE_FORCE) {
                String extraMessage = info.getExtraMessage();
                if (isEmptyText(extraMessage)) {
                    extraMessage = "";
                }
                if(!TextUtils.isEmpty(message)) {
                    message += "\n";
                }
                message += extraMessage;
            }
            updateBean.setDescription(message);
            updateBean.setForceUpgrade(info.getScene() == UPGRADE_SCENE_FORCE ? 1 : 0);
            updateBean.setVersionName(info.getVersionName());
            updateBean.setLatestVersion(info.getLatestVersion());
            updateBean.setUpdateScene(info.getScene());
            updateBean.setAppName(application.getPackageName());
            updateBean.setResult(1);
        }
        return updateBean;
    }

}
