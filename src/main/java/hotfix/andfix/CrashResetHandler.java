/*
 * Reacts to a crash judged patch-related: it reports a "crash" event with value true through the
 * loader's callback and then resets the loader, which removes all patches.
 */
package hotfix.andfix;

import hotfix.HotFixManager;

/**
 * 使用一个类来处理我们的崩溃之后的恢复我们的应用
 */
class CrashResetHandler extends PatchCrashHandler {

    final AndFixPatchLoader loader;
    CrashResetHandler(AndFixPatchLoader patchLoader, Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler) {
        super(defaultUncaughtExceptionHandler);
        this.loader = patchLoader;
    }

    @Override
    protected void onPatchCrash(Thread thread, Throwable ex) {
        HotFixManager.reportEvent(loader.callback,"crash",true);
        loader.reset();
    }
}
