/*
 * Downloads a patch synchronously through the manager's Retrofit API into a fixed "hotfix/temp"
 * file. The file sits under the storage directory, or under the app cache directory when that
 * directory is empty. Start and finish are reported through hotfix.HotFixManager.notifyState. The
 * method returns the file's absolute path on success and null on any failure.
 */
package hotfix.download;

import android.text.TextUtils;

import app.info.ItemInfo;

import hotfix.api.DownloadListener;
import hotfix.api.Downloader;
import hotfix.api.PatchStatus;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

class HttpDownloader implements Downloader {
    final HotFixManager manager;

    HttpDownloader(HotFixManager manager) {
        this.manager = manager;
    }

    @Override
    public String download(String url, DownloadListener listener, ItemInfo itemInfo) {
        String dir = TextUtils.isEmpty(manager.storageDir) ? manager.application.getCacheDir()
                .getAbsolutePath() : manager.storageDir;
        // Trailing slashes are stripped before the join, so "/sdcard/x//" becomes "/sdcard/x" and
        // the file becomes "/sdcard/x/hotfix/temp".
        while (dir.endsWith("/")) {
            dir = dir.substring(0, dir.length() - 1);
        }
        // Every download reuses this same path, and prepareFile deletes any earlier file there
        // before writing.
        File file = new File(dir + "/hotfix/temp");
        url = url.trim();
        Call<ResponseBody> call = manager.api.downloadFile(url);
        try {
            // execute blocks the calling thread. A null response or an unsuccessful HTTP status
            // returns null without sending any status.
            Response<ResponseBody> response = call.execute();
            if (response == null || !response.isSuccessful()) {
                return null;
            }
            hotfix.HotFixManager.notifyState(listener, PatchStatus.DOWNLOAD_PROGRESS,
                    itemInfo);//开始下载的时候才会触发
            boolean success = manager.writeResponseToFile(file, response.body(), listener);
            // The finish status is sent for both outcomes, before the path or null is returned.
            hotfix.HotFixManager.notifyState(listener, success ? PatchStatus.DOWNLOAD_FINISH_SUCCESS :
                    PatchStatus.DOWNLOAD_FINISH_FAILED, itemInfo);//下载完成就会触发
            if (success) {
                return file.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
