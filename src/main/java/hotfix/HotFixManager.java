/*
 * Drives hot-fix patching: init turns the manager on only when the config holds a supported
 * hot-fix engine and a downloader, then loads the patch already on disk. checkUpdate asks a
 * provider for patch info, uses the stored preferences to decide whether a new patch is needed,
 * then downloads, MD5-checks, clears the old patch, loads the new one and records its code and
 * version. Each step is reported through notifyState, and a listener can stop the run by returning
 * true. init must run first, because the later calls read the config and enabled flag it sets on
 * the singleton.
 */
package hotfix;

import android.app.Application;
import android.support.annotation.NonNull;

import com.fentadex.common.hotfix.excetion.HotFixBreakException;
import com.lorvonix.lib.util.ThreadPoolUtils;
import com.lorvonix.lib.util.logger.LogUtils;

import app.info.ItemInfo;

import hotfix.api.DownloadListener;
import hotfix.api.HotFixPreferences;
import hotfix.api.PatchInfoProvider;
import hotfix.api.PatchStatus;
import hotfix.api.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okio.BufferedSource;
import okio.Okio;

/**
 * 热修复管理类
 */
public class HotFixManager {
    public static final String TAG = "HotFix";
    /**
     * Created lazily by getInstance, which checks the field once outside the lock and again inside
     * it so only one instance is built.
     */
    private static HotFixManager instance;// 单利
    private HotFixConfig config;// hotfix配置
    private Application application;// app
    /**
     * Stays false until init sees a usable config; while false, checkUpdateAsync, loadPatch and
     * clearPatch do nothing.
     */
    private boolean enabled;// 是否开启热修复sdk

    private HotFixManager() {
    }

    public static HotFixManager getInstance() {
        if (instance == null) {
            synchronized (HotFixManager.class) {
                if (instance == null) {
                    instance = new HotFixManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Application app, HotFixConfig hotFixConfig) {
        // 如果没有配置热修复SDK或者不支持热修复， 默认关闭
        enabled =
                hotFixConfig != null && hotFixConfig.hotFix != null
                        && hotFixConfig.hotFix.isSupported()
                        && hotFixConfig.downloader != null;
        // When disabled, config and application remain unset.
        if (enabled) {
            this.config = hotFixConfig;
            this.application = app;
            // Preferences are set up before the engine starts, so the clearPatch call in the
            // failure path can remove stored records.
            HotFixPreferences.prefs.init(app);
            final ResultCallback callback = hotFixConfig.reporter;
            try {
                hotFixConfig.hotFix.init(app, hotFixConfig.debug, callback);
                hotFixConfig.hotFix.loadPatch();// 加载已经下载好的补丁
            } catch (Throwable t) {
                // 热修复失败，反馈监控结果，然后把补丁文件清掉
                t.printStackTrace();
                // A failed start is reported as a "view" event with result false, then the stored
                // records and engine state are cleared.
                reportEvent(callback, "view", false);
                clearPatch();
            }
        }
    }

    /**
     * Runs on a new task and sends nothing when callback is null; only event_type, result and the
     * stored versionCode vary between reports.
     */
    public static void reportEvent(final ResultCallback callback, final String eventType, final boolean result) {
        ThreadPoolUtils.executeNewTask(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put("page_name", "monitor");
                    params.put("element_id", "andfix");
                    params.put("model", "update");
                    params.put("event_type", eventType);
                    params.put("hotfix_version", HotFixPreferences.versionCode.get() + "");
                    callback.onResult(params, result);
                }
            }
        });
    }

    /**
     * 补丁更新检测方法
     */
    public void checkUpdate(final PatchInfoProvider provider) {
        // Runs in the background with no listener.
        checkUpdateAsync(false, null, provider);
    }

    /**
     * 补丁更新检测方法
     *
     * @param sync     是否需要同步
     * @param listener 执行进度监听回调
     */
    public void checkUpdateAsync(final boolean sync, final DownloadListener listener, final PatchInfoProvider provider) {
        if (enabled) {
            if (sync) {
                // With sync set, the whole check, download and load runs on the caller's thread.
                runPatch(listener, provider);
            } else {
                ThreadPoolUtils.executeNewTask(new Runnable() {
                    @Override
                    public void run() {
                        runPatch(listener, provider);
                    }
                });
            }
        }
    }

    /**
     * info is declared outside the try so BREAK and ERROR can carry whatever info was fetched;
     * COMPLETE is always sent last, even after a break or error.
     */
    private void runPatch(DownloadListener listener, PatchInfoProvider provider) {
        ItemInfo info = null;
        try {
            notifyState(listener, PatchStatus.PREPARE, null);
            // 通知开始检测
            notifyState(listener, PatchStatus.CHECK_START, null);
            // A null result is reported as CHECK_FINISH_FAILED, and no download follows.
            info = provider.getPatchInfo();
            // 通知检测结束
            if (info != null) {
                notifyState(listener, PatchStatus.CHECK_FINISH_SUCCESS, info);
                if (needsPatch(info)) {
                    notifyState(listener, PatchStatus.DOWNLOAD_START, info);
                    String file = config.downloader.download(info.getName(), listener, info);
                    applyPatch(new File(file), info, listener);
                } else {
                    notifyState(listener, PatchStatus.NO_PATCH, info);
                }
            } else {
                notifyState(listener, PatchStatus.CHECK_FINISH_FAILED, null);
            }
        } catch (HotFixBreakException e) {
            notifyState(listener, PatchStatus.BREAK, info);
        } catch (Throwable e) {
            e.printStackTrace();
            notifyState(listener, PatchStatus.ERROR, info);
        }
        notifyState(listener, PatchStatus.COMPLETE, info);
    }

    /**
     *
     * @return 判断是否需要patch
     */
    private boolean needsPatch(@NonNull ItemInfo info) {
        // Example: stored versionCode 3 and info versionCode 3 with a different code gives true;
        // the same code gives false; versionCode 4 gives true whatever the code.
        return ((info.getVersionCode() > HotFixPreferences.versionCode.get())
                || !HotFixPreferences.lastPatchSec.get().equals(info.getCode()));
    }

    private void applyPatch(File file, ItemInfo info, DownloadListener listener) throws IOException {
        // MD5校验：文件的MD5与补丁信息的MD5不一致则不加载
        notifyState(listener, PatchStatus.MD5_CHECK_START, info);
        // The case-insensitive match lets the lower-case hex from Okio match a code written in
        // upper case.
        if (!md5Hex(file).equalsIgnoreCase(info.getCode())) {
            notifyState(listener, PatchStatus.MD5_CHECK_FINISH_FAILED, info);
            // On a mismatch the old patch and its records are left untouched.
            return;
        }
        notifyState(listener, PatchStatus.MD5_CHECK_FINISH_SUCCESS, info);
        notifyState(listener, PatchStatus.CLEAR_OLD_PATCH_START, info);
        // The old patch is cleared before loading, so if the new load fails, no patch stays
        // recorded.
        clearPatch();
        notifyState(listener, PatchStatus.CLEAR_OLD_PATCH_FINISH, info);
        notifyState(listener, PatchStatus.LOAD_NEW_PATCH_START, info);
        try {
            if (loadPatch(file)) {
                // Records are written only after a successful load, so needsPatch returns false
                // for this code and version next time.
                HotFixPreferences.lastPatchSec.put(info.getCode());
                HotFixPreferences.versionCode.put(info.getVersionCode());
                notifyState(listener, PatchStatus.LOAD_NEW_PATCH_FINISH_SUCCESS, info);
            } else {
                notifyState(listener, PatchStatus.LOAD_NEW_PATCH_FINISH_FAILED, info);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            notifyState(listener, PatchStatus.LOAD_NEW_PATCH_FINISH_FAILED, info);
        }
    }

    private static String md5Hex(File file) throws IOException {
        // Reads the whole file into memory before hashing it.
        BufferedSource source = Okio.buffer(Okio.source(file));
        try {
            return source.readByteString().md5().hex();
        } finally {
            source.close();
        }
    }

    /**
     * Returns normally unless the listener returns true for a non-terminal status; exceptions from
     * the listener are caught and leave b false.
     */
    public static void notifyState(DownloadListener listener, PatchStatus status, ItemInfo info) {
        boolean b = false;
        if (getInstance().config.debug) {
            LogUtils.i("notifyStateChanged:" + status.name());
        }
        if (listener != null) {
            try {
                b = listener.onStatus(status, info);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // BREAK, ERROR and COMPLETE are excluded because runPatch sends them from its catch
            // blocks and after the try, where a new throw would go uncaught.
            if (b && status != PatchStatus.BREAK && status != PatchStatus.ERROR
                    && status != PatchStatus.COMPLETE) {
                throw new HotFixBreakException(status);
            }
        }
    }

    /**
     * 执行patch，也就是“加载补丁”
     */
    public boolean loadPatch(File file) {
        // Returns false without touching the engine when disabled.
        return enabled && config.hotFix.addPatch(file);
    }

    /**
     * 补丁回滚,删除本地记录
     */
    public void clearPatch() {
        if (enabled) {
            // Removes all three stored keys, then resets the engine.
            HotFixPreferences.lastPatchSec.remove();
            HotFixPreferences.versionCode.remove();
            HotFixPreferences.lastPatchFile.remove();
            if(config!=null && config.hotFix!=null){
                config.hotFix.reset();
            }
        }
    }
}
