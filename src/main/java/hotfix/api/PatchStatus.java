/*
 * Stages of a patch update run, in declaration order: check, download, MD5 check, clearing old
 * patches, loading the new patch and APK install. Terminal states cover break, error and
 * completion, and these values reach DownloadListener.onStatus.
 */
package hotfix.api;

public enum PatchStatus {
    //准备阶段
    PREPARE,

    //开始检查
    CHECK_START,
    //检查链接获取成功
    CHECK_FINISH_SUCCESS,
    //检查链接获取失败
    CHECK_FINISH_FAILED,
    //没有需要加载的补丁
    NO_PATCH,

    //准备下载补丁
    DOWNLOAD_START,
    //正在下载补丁
    DOWNLOAD_PROGRESS,
    //补丁下载成功
    DOWNLOAD_FINISH_SUCCESS,
    //补丁下载失败
    DOWNLOAD_FINISH_FAILED,

    //准备检查Md5
    MD5_CHECK_START,
    //检查Md5成功
    MD5_CHECK_FINISH_SUCCESS,
    //检查Md5失败
    MD5_CHECK_FINISH_FAILED,


    //开始清除旧补丁
    CLEAR_OLD_PATCH_START,
    //清除旧补丁结束
    CLEAR_OLD_PATCH_FINISH,


    //开始加载新补丁
    LOAD_NEW_PATCH_START,
    //加载新补丁完成
    LOAD_NEW_PATCH_FINISH_SUCCESS,
    //加载新补丁失败
    LOAD_NEW_PATCH_FINISH_FAILED,

    //开始安装APK
    INSTALL_APK_START,


    //热更终止
    BREAK,

    //其该错误
    ERROR,

    //完成
    COMPLETE
}
