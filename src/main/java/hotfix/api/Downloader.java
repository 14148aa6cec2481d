/*
 * Fetches a patch from a URL into local storage, reports progress and status to the listener, and
 * returns the local path.
 */
package hotfix.api;

import app.info.ItemInfo;

public interface Downloader {
    /**
     * 下载指定URL，返回本地文件存放路径
     * @param url URL地址
     * @param callback 进度更新回调
     * @param info 补丁信息
     * @return 返回本地文件地址
     */
    String download(String url, DownloadListener callback, ItemInfo info);
}
