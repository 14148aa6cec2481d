/*
 * Entry point and shared helpers for the update flow. setDownloadInfo must be called first, since
 * initUpdate and getApkFile rely on the stored directory. initUpdate then completes the config,
 * binds the preferences to the context, builds one Downloader, wires the dialog buttons and starts
 * the check. The two persisted values are shared by all classes: downloadState marks whether the
 * package on disk finished downloading, and updateState holds the time of the last postponement.
 */
package autoupdate.app;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.lorvonix.lib.util.PackageUtils;
import com.lorvonix.lib.util.PreferenceUtil;

import autoupdate.core.AppStopper;
import autoupdate.core.Downloader;
import autoupdate.core.UpdateBean;
import autoupdate.core.UpdateCheckCallback;
import autoupdate.core.UpdateDialog;

import java.io.File;

public class UpdateHelper {

    private static final String PREFS_NAME = "apk_download_info";

    /**
     * Backs the two values below; it becomes usable only after init(context), which initUpdate
     * calls.
     */
    private static final PreferenceUtil prefs = new PreferenceUtil(PREFS_NAME, Context.MODE_PRIVATE);

    public static final PreferenceUtil.SharedPreference<Boolean> downloadState = UpdateHelper.prefs.value
            ("apk_download_state", false);
    public static final PreferenceUtil.SharedPreference<Long> updateState = UpdateHelper.prefs.value(
            "apk_update_state", 0L);

    private static String downloadDir;
    private static int appVersion;

    public static void setDownloadInfo(String downloadDir, int appVersion) {
        UpdateHelper.downloadDir = downloadDir;
        UpdateHelper.appVersion = appVersion;
    }

    /**
     * 判断更新,并处理是否弹出提示
     */
    public static synchronized void initUpdate(@NonNull Application context, @NonNull UpdateConfig config) {
        // config.init must come first, because the Downloader constructor reads getDownloadView
        // and the next step reads getDialog.
        config.init(context);
        prefs.init(context);

        //下载器
        Downloader downloader = new Downloader(downloadDir, config);

        UpdateDialog dialog = config.getDialog();
        if (dialog != null) {
            UpdateDownloadListener listener = new UpdateDownloadListener(context, config, downloader);
            dialog.setBtnListener(listener);
        }

        //检查版本
        UpdateCheckCallback callback = new UpdateCheckListener(context, config, downloader);
        config.getChecker().check(callback);
    }

    public static void stopIfForceUpgrade(UpdateBean info, AppStopper appStopper) {
        // Does nothing when info or the stopper is null, or when the upgrade is not forced.
        if (info != null && info.isForceUpgrade() && appStopper != null) { // 如果是强制升级且需要停止app
            appStopper.stopThisApp();
        }
    }


    @NonNull
    public static File getApkFile(UpdateBean info) {
        // The path depends only on app name and version name, for example "app" and "2.1" give
        // app-2.1.apk in downloadDir, so every class refers to one fixed file per version.
        return new File(downloadDir, info.getAppName() + "-" + info.getVersionName() + ".apk");
    }

    public static void installIfDownloaded(Application context, UpdateBean info) {
        File apk = getApkFile(info);
        // Installs only when all three hold; otherwise it does nothing and reports nothing.
        if (apk.exists() && UpdateHelper.downloadState.get()
                && PackageUtils.verifySign(context, apk.getAbsolutePath())) {
            PackageUtils.installApk(context, apk);
        }
    }


}
