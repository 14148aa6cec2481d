/*
 * Adapts the AndFix PatchManager to the PatchLoader contract. init builds the manager for the
 * current version name and installs a crash handler. addPatch gives the file the ".apatch" suffix
 * and hands its path to the manager, and reset removes every patch and re-initialises. init must
 * run before any other method, because patchManager and application are set only there. The crash
 * handler holds this loader and its callback, so a patch-related crash reports an event and resets
 * the patches.
 */
package hotfix.andfix;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.alipay.euler.andfix.Compat;
import com.alipay.euler.andfix.patch.PatchManager;
import com.lorvonix.lib.util.AppVersionMgr;
import com.lorvonix.lib.util.FileUtils;

import hotfix.api.HotFixPreferences;
import hotfix.api.PatchLoader;
import hotfix.api.ResultCallback;

import java.io.File;
import java.io.IOException;

/**
 * AndFix补丁加载器
 */

public class AndFixPatchLoader implements PatchLoader {
    private static final String PATCH_DIR = "apatch";
    private static final String APATCH_SUFFIX = ".apatch";

    private PatchManager patchManager;
    private Application application;

    /**
     * Package-private so that CrashResetHandler can pass it along when it reports a crash event.
     */
    ResultCallback callback;
    @Override
    public void init(Application application, boolean debug, ResultCallback callback) {
        this.application = application;
        this.callback = callback;
        patchManager = new PatchManager(application);
        String appVersion = AppVersionMgr.getVerName(application);
        patchManager.init(appVersion);

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The instanceof check keeps a repeated init from wrapping an installed patch crash
        // handler a second time. The earlier default handler becomes the delegate, so normal crash
        // handling still runs afterwards.
        if (!(handler instanceof PatchCrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashResetHandler(this,handler));
    }
    }

    @Override
    public boolean isSupported() {
        // Both the API level floor and the library's own compatibility check must pass.
        return Build.VERSION.SDK_INT >= 9 && Compat.isSupport();
    }

    @Override
    public void loadPatch() {
        patchManager.loadPatch();
    }

    @Override
    public boolean addPatch(File patchFile) {
        if (patchFile == null || !patchFile.exists()) {
            return false;
        }
        // A file without the suffix is renamed in the same directory, for example "fix1" to
        // "fix1.apatch". If the rename fails, the patch is refused with false.
        if (!patchFile.getName().endsWith(APATCH_SUFFIX)) {
            File target = new File(patchFile.getParent(),
                    patchFile.getName() + APATCH_SUFFIX);
            if (!patchFile.renameTo(target)) {
                return false;
            }
            FileUtils.DeleteFile(patchFile);
            patchFile = target;
        }
        String path = patchFile.getAbsolutePath();
        boolean result;
        try {
            patchManager.addPatch(path);
            // After the manager accepts the patch, a same-named file under the app's files
            // "apatch" directory is recorded as the last patch file, but only if that file exists.
            File dir = new File(application.getFilesDir(), PATCH_DIR);
            File dest = new File(dir,patchFile.getName());
            if (dest.exists()){
                HotFixPreferences.lastPatchFile.put(dest.getAbsolutePath());
            }
            result = true;
            // The source file is deleted once it has been added. A failed delete is only logged,
            // and the method still returns true.
            if (!patchFile.delete()){
                Log.i("patch","remove loaded patch failed:"+path);
            }
        } catch (IOException e) {
            // An IOException from the manager is printed and the method returns false. The source
            // file is left where it is.
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public void reset() {
        // Removing all patches and then calling init again leaves the manager ready for new
        // patches for the current version name.
        patchManager.removeAllPatch();
        patchManager.init(AppVersionMgr.getVerName(application));
    }
}
