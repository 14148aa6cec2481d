/*
 * Handles the outcome of a version check. A null or unsuccessful result goes to onError. A newer
 * server version either opens the dialog or, outside dialog mode, downloads the package or
 * installs one already on disk. An up-to-date result can remove the stored package and tell the
 * user. It shares the config and the single Downloader with UpdateDownloadListener, and it reads
 * the persisted download flag in UpdateHelper to judge whether the file on disk is complete.
 */
package autoupdate.app;

import android.app.Application;
import android.text.TextUtils;

import com.lorvonix.lib.util.AppVersionMgr;
import com.lorvonix.lib.util.PackageUtils;

import autoupdate.core.Downloader;
import autoupdate.core.UpdateBean;
import autoupdate.core.UpdateCheckCallback;
import autoupdateres.R;

import java.io.File;

final class UpdateCheckListener implements UpdateCheckCallback {

    final Application context;
    final UpdateConfig config;
    final Downloader downloader;

    UpdateCheckListener(Application context, UpdateConfig config, Downloader downloader) {
        this.context = context;
        this.config = config;
        this.downloader = downloader;
    }

    @Override
    public void onCheckResult(UpdateBean info) {
        if (info == null) {
            onError(context.getString(R.string.soft_update_check_failed));
            return;
        }

        if (info.getResult() != 1) {
            onError(info.getErrorMsg());
            return;
        }

        // An update is needed only when the installed version code is strictly below
        // getLatestVersion, so equal versions take the else branch.
        if (AppVersionMgr.getVerCode(context) < info.getLatestVersion()) {
            //服务器版本大于本版本(代表需要更新)
            if (config.isDialogMode()) {
                //dialog交互
                config.getDialog().show(config, info);
            } else {
                File apk = UpdateHelper.getApkFile(info);

                // The file's existence is not enough: downloadState is set false before every
                // fresh download and true only on completion, so a partial or interrupted file
                // fails this test.
                boolean apkAlreadyDownloaded = apk.exists() && UpdateHelper.downloadState.get();
                if (!apkAlreadyDownloaded) {
                    downloader.startDownload(context, info);
                    return;
                }

                //包已经在本地存在，判断用户设置
                if (!config.isInstallWhenReady()) {
                    return;
                }

                // Outside dialog mode, forceDialog makes the user confirm an installable package
                // instead of installing it directly.
                if (config.isForceDialog()) {
                    config.getDialog().show(config, info);
                    return;
                }

                String localPath = apk.getAbsolutePath();
                // A package that fails signature verification is deleted and fetched again rather
                // than installed.
                boolean verifyPassed = PackageUtils.verifySign(context, localPath);
                if (verifyPassed) {
                    PackageUtils.installApk(context, apk);
                    UpdateHelper.stopIfForceUpgrade(info, config.getAppStopper());
                } else {
                    apk.delete();
                    downloader.startDownload(context, info);
                }
            }
        } else if (config.isNotifyLatest()) {
            //已是最新版：删除本地更新包
            File apk = UpdateHelper.getApkFile(info);
            if (apk.exists()) {
                apk.delete();
            }
            config.getDialog().onLatestVersion();
        }
    }

    @Override
    public void onError(String error) {
        // Null or empty messages are never reported; a non-empty one reaches the dialog only when
        // notifyFailure is set.
        boolean isNetError = !TextUtils.isEmpty(error);
        if (isNetError && config.isNotifyFailure()) {
            config.getDialog().onCheckFailed(error);
        }
    }
}
