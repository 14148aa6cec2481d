/*
 * Holds the update settings, written by the nested Builder and completed with defaults by init.
 * The Builder writes straight into one instance, so build returns that instance and later setter
 * calls still change it. init must run before use, which UpdateHelper.initUpdate does. It picks a
 * download view when none was given and hands this config to the built-in views. It creates an
 * AlertDialogUpdater only when some setting can show a dialog, and falls back to ProcessKiller as
 * the stopper. Other classes read the values only through the getters.
 */
package autoupdate.app;

import android.app.Application;

import com.lib.xiwei.common.autoupdate.core.impl.AlertDialogUpdater;
import com.lib.xiwei.common.autoupdate.core.impl.NoOpUpdateUi;
import com.lib.xiwei.common.autoupdate.core.impl.ProcessKiller;
import com.lib.xiwei.common.autoupdate.core.impl.UpdateProgressHandler;

import autoupdate.core.AppStopper;
import autoupdate.core.DownloadView;
import autoupdate.core.UpdateChecker;
import autoupdate.core.UpdateDialog;

/**
 * 自动更新的配置
 */
public class UpdateConfig {
    AppStopper appStopper;
    UpdateDialog dialog;
    DownloadView downloadView;
    /**
     * Must be supplied through the Builder: init gives it no default, and initUpdate calls check
     * on it directly.
     */
    UpdateChecker checker;

    /**
     * 是否dialog模式：是否显示更新提示的dialog，如果显示，则有后续的下载、安装
     */
    boolean dialogMode;

    /**
     * 强制显示dialog：dialogMode为false时启用 这个才有意义。
     */
    boolean forceDialog;

    /**
     * 是否提示用户已是最新版本。<br>
     */
    boolean notifyLatest;

    /**
     * 下载完成后，是否自动安装更新<br>
     * 不同于{@link #installWhenReady}，触发条件不同
     */
    boolean autoInstall;

    /**
     * 是否就绪时自动安装更新<br>
     * 不同于{@link #autoInstall}，触发条件不同
     */
    boolean installWhenReady;

    /**
     * 后台更新、或者dialog中更新，是否通知失败
     */
    boolean notifyFailure;

    /**
     * Private, so instances come only from Builder.
     */
    private UpdateConfig() {
    }

    public void init(Application context) {
        // A view supplied by the caller is kept; otherwise dialog mode gets UpdateProgressHandler
        // and background mode gets NoOpUpdateUi.
        if (downloadView == null) {
            if (dialogMode) {
                downloadView = new UpdateProgressHandler(context);
            } else {
                downloadView = new NoOpUpdateUi(context);
            }
        }

        // Runs for supplied views too, so either built-in view type always receives this config.
        if (downloadView instanceof UpdateProgressHandler) {
            ((UpdateProgressHandler) downloadView).setAutoUpdateSettings(this);
        } else if (downloadView instanceof NoOpUpdateUi) {
            ((NoOpUpdateUi) downloadView).setSettings(this);
        }

        // With dialogMode, notifyLatest and forceDialog all false and no dialog supplied,
        // getDialog stays null, and initUpdate then attaches no button listener.
        if (dialog == null && (dialogMode || notifyLatest || forceDialog)) {
            dialog = new AlertDialogUpdater(context);
        }
        if (appStopper == null) {
            appStopper = new ProcessKiller();
        }

    }

    public UpdateDialog getDialog() {
        return dialog;
    }

    public DownloadView getDownloadView() {
        return downloadView;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public UpdateChecker getChecker() {
        return checker;
    }

    public boolean isForceDialog() {
        return forceDialog;
    }

    public boolean isNotifyLatest() {
        return notifyLatest;
    }

    public boolean isDialogMode() {
        return dialogMode;
    }

    public AppStopper getAppStopper() {
        return appStopper;
    }

    public boolean isNotifyFailure() {
        return notifyFailure;
    }

    public boolean isInstallWhenReady() {
        return installWhenReady;
    }

    public static class Builder {
        /**
         * Every setter writes into this single instance and returns the builder for chaining.
         */
        UpdateConfig config;

        public Builder() {
            config = new UpdateConfig();
        }

        public Builder setDownloadView(DownloadView downloadView) {
            config.downloadView = downloadView;
            return this;
        }

        public Builder setChecker(UpdateChecker checker) {
            config.checker = checker;
            return this;
        }

        public Builder setDialog(UpdateDialog dialog) {
            config.dialog = dialog;
            return this;
        }

        /**
         * 是否为dialog模式<br>
         *
         * <pre>
         * 如果为true，更新+下载，默认显示dialog。有后续下载、安装。
         * 如果为false，为非dialog模式：
         *    1 无更新（且notifyLatest为false）、更新失败时，什么都不做
         *    2 本地包已存在时，后续操作受{@link #setInstallWhenReady}的配置影响 <br>
         *    3 如果installWhenReady=true，且forceDialog=true, 强制显示dialog
         *
         * </pre>
         */
        public Builder setDialogMode(boolean dialogMode) {
            config.dialogMode = dialogMode;
            return this;
        }

        /**
         * 强制显示dialog
         */
        public Builder setForceDialog(boolean forceDialog) {
            // Outside dialog mode, this shows the dialog in two cases: when a complete package is
            // found and installWhenReady is set, and when a download completes, in place of the
            // automatic install.
            config.forceDialog = forceDialog;
            return this;
        }

        /**
         * 是否需要告知用户最新版本。<br>
         * 如果为true，已是最新版本时提醒用户。<br>
         * 如果为false，不提醒用户
         */
        public Builder setNotifyLatest(boolean notifyLatest) {
            config.notifyLatest = notifyLatest;
            return this;
        }


        /**
         * 下载完成后，是否自动安装更新
         */
        public Builder setAutoInstall(boolean autoInstall) {
            // Read when a download completes: Downloader installs the package then, except outside
            // dialog mode with forceDialog set.
            config.autoInstall = autoInstall;
            return this;
        }

        /**
         * 是否就绪时自动安装更新<br>
         * 不同于{@link #setAutoInstall}，触发条件不同
         */
        public Builder setInstallWhenReady(boolean installWhenReady) {
            // Read only outside dialog mode, when the check finds a package on disk whose download
            // is marked complete.
            config.installWhenReady = installWhenReady;
            return this;
        }

        public Builder setNotifyFailure(boolean notifyFailure) {
            config.notifyFailure = notifyFailure;
            return this;
        }

        public Builder setAppStopper(AppStopper appStopper) {
            config.appStopper = appStopper;
            return this;
        }

        /**
         * Returns the same instance, not a copy; init is not called here.
         */
        public UpdateConfig build() {
            return config;
        }

    }

}
