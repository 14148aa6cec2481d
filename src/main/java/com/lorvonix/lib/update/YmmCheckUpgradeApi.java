/*
 * Wraps an upgrade library behind a static facade for update checks and version lookups. init
 * creates the single instance and stores the Application, its platform code, a Settings object and
 * a preference store, then configures UpgradeManager with a download directory and a statistics
 * logger. Every checkUpdate overload ends in one private method that decides whether to show
 * anything, clears the cached version info, and gives UpgradeManager a requester plus options for
 * dialogs, download progress, stopping the app and manual upgrades. The manual callback stores the
 * returned UpdateBean as JSON under an app-code key, and getNewVersionBean and
 * checkIsHasNewVersion read it back later. init must run first: until then get() returns null,
 * checkUpdate does nothing, checkIsHasNewVersion returns false and getNewVersionBean returns null.
 */
package com.lorvonix.lib.update;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.lib.xiwei.common.autoupdate.core.impl.AlertDialogUpdater;
import com.lib.xiwei.common.autoupdate.core.impl.UpdateProgressHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.YMMBaseApplication;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.AlertDialogActivity;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;
import com.lorvonix.lib.storage.util.FileStorageUtil;
import com.lorvonix.lib.util.AppVersionMgr;

import app.platform.AppPlatform;

import autoupdate.app.UpdateConfig;

import autoupdate.core.AppStopper;
import autoupdate.core.UpdateBean;
import autoupdate.core.UpdateDialog;

import upgrade.UpgradeConfig;
import upgrade.UpgradeManager;
import upgrade.UpgradeOptions;

import upgradeapi.StatisticsLogger;
import upgradeapi.ManualUpgradeListener;
import upgradeapi.UpgradeInfoCallback;
import upgradeapi.UpgradeRequester;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class YmmCheckUpgradeApi {

    private static final String TAG = "YmmCheckUpgradeApi";

    /**
     * These mode values reach the library through setSceneCode; the public overloads that take no
     * mode use RECOMMEND.
     */
    public static final int UPGRAGDE_MODE_RECOMMEND = 1;   // 建议升级模式
    public static final int UPGRAGDE_MODE_FORCE = 2;       // 强制升级模式
    public static final int UPGRAGDE_MODE_MANUAL = 3;       // 手动升级模式


    /**
     * Only getInstance creates this, and only init calls getInstance, so get() stays null until
     * init has run.
     */
    private static YmmCheckUpgradeApi instance = null;
    private Application app;
    YMMBaseApplication ymmBaseApplication;
    private static final String VERSION_STORAGE = "com.lorvonix.base.storage.versions";
    private AppPlatform appCode = null;
    /**
     * preferenceStorage and settings are set only by init; the check methods use them without null
     * checks once get() returns an instance.
     */
    PreferenceStorage preferenceStorage = null;
    Settings settings = null;

    /**
     * 获取库实例
     */
    private static YmmCheckUpgradeApi getInstance() {
        if (instance == null) {
            synchronized (YmmCheckUpgradeApi.class) {
                if (instance == null) {
                    instance = new YmmCheckUpgradeApi();
                }
            }
        }
        return instance;
    }

    @Nullable
    public static YmmCheckUpgradeApi get() {
        // Unlike getInstance, this never creates the instance; it only reads it under the same
        // class lock.
        synchronized (YmmCheckUpgradeApi.class) {
            return instance;
        }
    }

    private YmmCheckUpgradeApi() {
    }

    /**
     * 初始化
     *
     * @param debug 标记当前为调试模式
     */
    public static void init(Application app, boolean debug) {
        // A second init reuses the existing instance, overwrites its fields and initializes
        // UpgradeManager again.
        if (YmmCheckUpgradeApi.get() == null) {
            YmmCheckUpgradeApi.getInstance();
        }
        if (YmmCheckUpgradeApi.get() != null) {
            YmmCheckUpgradeApi.get().app = app;
            // The platform code is only available from a YMMBaseApplication; otherwise appCode
            // stays null, getAppCode returns "" and the cache key becomes just "_version_info".
            if(app instanceof YMMBaseApplication) {
                get().ymmBaseApplication = (YMMBaseApplication) app;
            }
            get().appCode = get().ymmBaseApplication != null ? get().ymmBaseApplication.getAppCode() : null;
            YmmCheckUpgradeApi.get().settings = Settings.getInstance(app.getBaseContext());
            YmmCheckUpgradeApi.get().settings.setDebug(debug);
            YmmCheckUpgradeApi.get().preferenceStorage = new PreferenceStorage(app.getApplicationContext(), VERSION_STORAGE, 0);
            // The directory lookup may return null; in that case a null save path is passed to the
            // builder.
            File externalPublicDirectory = FileStorageUtil.getExternalPublicDirectory("upgrade");
            // The debug flag also turns on forced checks in the upgrade library.
            UpgradeManager.init(app, new UpgradeConfig.ConfigBuilder()
                    .setForceCheck(debug)
                    .setSavePath(externalPublicDirectory != null ? externalPublicDirectory.getAbsolutePath() : null)
                    .setStatisticsLogger(new StatisticsLogger() {
                        @Override
                        public void logStatistics(Map<String, String> params, boolean isSuccess) {
                            // The logger changes the library's map in place: it adds model and
                            // scenario, drops three tracking keys, and sends the rest as a monitor
                            // error event, but only when a base application is present.
                            params.put("model", "update");
                            params.put("scenario", "hotfix");
                            params.remove("page_name");
                            params.remove("element_id");
                            params.remove("event_type");
                            if (YmmCheckUpgradeApi.get().ymmBaseApplication != null) {
                                YmmCheckUpgradeApi.get().ymmBaseApplication.sendEventLog("monitor", "error", "monitor", params);
                            }
                        }
                    })
                    .build());
        }
    }

    public static void init(Application app) {
        init(app, false);
    }



    /**
     * 实现库的默认弹窗
     */
    public static void checkUpdate(final Context context) {
        // Defaults to recommend mode and a silent check, so nothing is shown when there is no
        // update.
        checkUpdate(context, UPGRAGDE_MODE_RECOMMEND, true);
    }

    /**
     * 实现库的默认弹窗
     *
     * @param silently true:当没有升级信息的时候，不显示任何信息。
     */
    public static void checkUpdate(final Context context, boolean silently) {
        checkUpdate(context, UPGRAGDE_MODE_RECOMMEND, silently);
    }

    /**
     * 实现库的默认弹窗
     *
     * @param targetMode 弹窗的升级模式
     * @param silently true:当没有升级信息的时候，不显示任何信息。
     */
    public static void checkUpdate(final Context context, int targetMode, boolean silently) {
        checkUpdate(context, targetMode, silently, null);
    }

    /**
     * 自定义的 UI 逻辑。
     *
     * @param targetMode 弹窗的升级模式
     * @param dialog 为空时使用默认弹窗
     */
    private static void checkUpdate(final Context context, final int targetMode, final boolean silently, UpdateDialog dialog) {
        // The three public overloads always pass a null dialog, so calls arriving through them
        // always get the default AlertDialogUpdater built below.
        if (get() == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // A non-silent check always proceeds. A silent one proceeds only when there are no show
        // settings or the settings ask to show again; for example, silently=true with
        // isNeedShowAgain() false returns here, before any request is made.
        boolean needShow = !silently; // 如果不是静默模式或者需要再次显示。
        if(silently && (get().settings.getShowSettings() == null || get().settings.getShowSettings().isNeedShowAgain())) {
            needShow = true;
        }
        if(!needShow) {
            return;
        }
        // 每次检查前先清除上次的版本信息缓存
        get().preferenceStorage.putString(getAppCode() + "_version_info", "");

        // The library pulls upgrade info through this requester, which hands its callback on to
        // getUpdateInfoAndNotify.
        UpgradeManager.checkUpgrade(
            new UpgradeRequester() {
                @Override
                public void getUpgradeInfo(UpgradeInfoCallback callback) {
                    getUpdateInfoAndNotify(context, callback);
                }
            },
            new UpgradeOptions.OptionsBuilder()
                .setPatchListener(dialog == null ? new AlertDialogUpdater(context) {
                    @Override
                    public void show(UpdateConfig config, UpdateBean bean) {
                        // 静默模式下仅在需要再次提示时显示
                        if (silently) {
                            // The show settings are checked again when the result arrives, so a
                            // silent check still stays hidden if the settings changed in the
                            // meantime.
                            if(YmmCheckUpgradeApi.get() == null || YmmCheckUpgradeApi.get().settings.getShowSettings() == null
                                    || YmmCheckUpgradeApi.get().settings.getShowSettings().isNeedShowAgain()) {
                                super.show(config, bean);
                            }
                        } else {
                            super.show(config, bean);
                        }
                    }

                    @Override
                    protected void onOk(UpdateBean bean) {
                        super.onOk(bean);
                        if(bean == null) {
                            return;
                        }
                        Map<String, String> params = new HashMap<>();
                        // The tap event marks forced upgrades with "1" and optional ones with "0".
                        if(bean.isForceUpgrade()) {
                            params.put("forceUpdate", "1");
                        } else {
                            params.put("forceUpdate", "0");
                        }

                        if(YmmCheckUpgradeApi.get() != null && YmmCheckUpgradeApi.get().ymmBaseApplication != null) {
                            YmmCheckUpgradeApi.get().ymmBaseApplication.sendEventLog("update", "tap", "do_update", params);
                        }
                    }

                    @Override
                    protected void onCancel(UpdateBean bean) {
                        super.onCancel(bean);
                        if(bean == null) {
                            return;
                        }
                        Map<String, String> params = new HashMap<>();
                        if(bean.isForceUpgrade()) {
                            params.put("forceUpdate", "1");
                        } else {
                            params.put("forceUpdate", "0");
                        }

                        if(YmmCheckUpgradeApi.get() == null) {
                            return;
                        }
                        if(YmmCheckUpgradeApi.get().ymmBaseApplication != null) {
                            YmmCheckUpgradeApi.get().ymmBaseApplication.sendEventLog("update", "tap", "later", params);
                        }
                        // 仅非强制更新时，点击"稍后"才生效
                        if(YmmCheckUpgradeApi.get().settings.getShowSettings() != null && !bean.isForceUpgrade()) {
                            YmmCheckUpgradeApi.get().settings.getShowSettings().markLatestCancel();
                        }
                    }

                    @Override
                    public void onLatestVersion() {
                        // Only an explicit, non-silent check tells the user that the app is
                        // already up to date.
                        if(!silently) {
                            if(YmmCheckUpgradeApi.get() != null) {
                                Intent intent = new Intent(context, AlertDialogActivity.class);
                                intent.putExtra("title", "提示");
                                intent.putExtra("msg", String.format("当前软件已经是最新版本了！(版本号：%1$s)", AppVersionMgr.getVerName(context)));
                                // Starting an activity from a Context that may not be an Activity
                                // needs FLAG_ACTIVITY_NEW_TASK.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                // The result listener is installed through a static setter right
                                // after the activity start, and it logs a tap when the user
                                // confirms.
                                AlertDialogActivity.setmResult(new AlertDialogActivity.IResult() {
                                    @Override
                                    public void onOk() {
                                        if(YmmCheckUpgradeApi.get().ymmBaseApplication != null) {
                                            YmmCheckUpgradeApi.get().ymmBaseApplication.sendEventLog("update", "tap", "latest_btn", null);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });

                            }


                        }
                    }
                } : dialog)
                .setAllowNetwork(true)
                .setAllowMobile(true)
                // 默认下载时进度的弹窗样式
                .setUpgradeListener(new UpdateProgressHandler(get().app) {
                    @Override
                    protected void onCancel(UpdateBean bean) {
                        super.onCancel(bean);
                        if(YmmCheckUpgradeApi.get().ymmBaseApplication != null) {
                            YmmCheckUpgradeApi.get().ymmBaseApplication.sendEventLog("update", "tap", "cancel_download", null);
                        }
                    }

                    @Override
                    protected void onBackground(UpdateBean bean) {
                        super.onBackground(bean);
                        if(YmmCheckUpgradeApi.get().ymmBaseApplication != null) {
                            YmmCheckUpgradeApi.get().ymmBaseApplication.sendEventLog("update", "tap", "download_silently", null);
                        }
                    }
                })
                .setCheckCallback(get().ymmBaseApplication != null ?
                        new AppStopper() {
                            @Override
                            public void stopThisApp() {
                                get().ymmBaseApplication.killMySelf();
                            }
                        }:
                        null
                )
                .enableManualUpgrade()
                .setSceneCode(targetMode)
                .setManualCallback(new ManualUpgradeListener() {
                    @Override
                    public void onManualUpgradeInfo(UpdateBean bean) {
                        // The bean is stored as JSON under the app-code key; for example, app code
                        // "abc" gives the key "abc_version_info", which getNewVersionBean reads.
                        if (YmmCheckUpgradeApi.get() != null ) {
                            get().preferenceStorage.putString(getAppCode() + "_version_info", new Gson().toJson(bean));
                        }
                    }
                })
                .build());

    }
    /**
     * A new UpdateMgr is created for each request and given the library's cached info together
     * with the callback that delivers the result.
     */
    static void  getUpdateInfoAndNotify(Context context, UpgradeInfoCallback callback) {
        if (YmmCheckUpgradeApi.get()==null)  {
            return;
        }
        UpdateMgr updateMgr = new UpdateMgr();
       updateMgr.requestUpdate(context,UpgradeManager.buildCachedInfo(),callback);

    }

    /**
     * 检查是否有新版本
     */
    public static boolean checkIsHasNewVersion(final Context context) {
        // The answer comes from the cached bean, not from a network request. For example, a cached
        // latest version of 120 against an installed code of 118 gives true, and when parsing
        // yields no bean the result is false.
        if (context == null || YmmCheckUpgradeApi.get() == null) {
            return false;
        }
        UpdateBean newVersionBean = getNewVersionBean();
        return (newVersionBean != null &&
                newVersionBean.getLatestVersion() > AppVersionMgr.getVerCode(context));
    }

    public static UpdateBean getNewVersionBean() {
        if (YmmCheckUpgradeApi.get() != null ) {
            // The stored JSON is blanked at the start of every checkUpdate and filled only by the
            // manual-upgrade callback.
            String jsonString = get().preferenceStorage.getString(getAppCode() + "_version_info", "");
            return new Gson().fromJson(jsonString,UpdateBean.class);
        }
        return null;
    }

    /**
     * 获取应用的热更新版本号
     *
     * @return 更新版本号
     */
    public static String getHotfixVersion() {
        // This reads UpgradeManager's cached info directly and, unlike the other lookups, does not
        // check for initialization.
        return String.format("%s", UpgradeManager.buildCachedInfo().getVersion());
    }

    static String getAppCode() {
        // Returns "" both when the instance is missing and when no platform code was obtained
        // during init.
        return get() != null ?(get().appCode == null ? "":get().appCode.getCode()): "";
    }

}
