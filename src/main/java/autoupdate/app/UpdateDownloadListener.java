/*
 * Reacts to the update dialog's buttons. Confirming installs a completed, correctly signed package
 * already on disk, or else starts a download. Postponing records the time and may stop the app for
 * a forced upgrade. UpdateHelper.initUpdate attaches it to the dialog with the same downloader the
 * check listener uses.
 */
package autoupdate.app;

import android.app.Application;

import com.lorvonix.lib.util.PackageUtils;

import autoupdate.core.Downloader;
import autoupdate.core.UpdateActionListener;
import autoupdate.core.UpdateBean;

import java.io.File;

/**
 * 包含了更多业务逻辑的Listener
 */
final class UpdateDownloadListener implements UpdateActionListener {

    final Application context;
    final UpdateConfig config;
    final Downloader downloader;

    UpdateDownloadListener(Application context, UpdateConfig config, Downloader downloader) {
        this.context = context;
        this.config = config;
        this.downloader = downloader;
    }

    @Override
    public void onConfirm(UpdateBean info) {
        //1 检查包是否存在，并且检查签名

        boolean readyToInstall = false;
        File apk = UpdateHelper.getApkFile(info);
        // The same test as the check listener: the file must exist and the persisted flag must
        // mark its download finished; a failed signature leaves readyToInstall false, so a
        // download starts instead.
        if (apk.exists() && UpdateHelper.downloadState.get()) {
            String localPath = apk.getAbsolutePath();
            readyToInstall = PackageUtils.verifySign(context, localPath);
        }

        //2 改变交互为：立即安装，对包已经存在，且签名验证通过时
        if (readyToInstall) {
            PackageUtils.installApk(context, apk);
            UpdateHelper.stopIfForceUpgrade(info, config.getAppStopper());
        } else {
            downloader.startDownload(context, info);
        }
    }

    @Override
    public void onLater(UpdateBean info) {
        // Stores the postponement time in milliseconds in the persisted updateState value; a
        // forced upgrade still stops the app even when the user chooses later.
        UpdateHelper.updateState.put(System.currentTimeMillis());
        UpdateHelper.stopIfForceUpgrade(info, config.getAppStopper());
    }
}
