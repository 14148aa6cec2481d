/*
 * Default uncaught-exception handler that first decides whether a crash is patch-related and, if
 * so, calls the subclass hook. It then always passes the crash on to the handler it wraps.
 */
package hotfix.andfix;

/**
 * 补丁崩溃处理
 *
 */
public abstract class PatchCrashHandler implements Thread.UncaughtExceptionHandler {
    Thread.UncaughtExceptionHandler delegate;

    public PatchCrashHandler(Thread.UncaughtExceptionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleCrash(thread,ex);
        // Forwarding after the hook keeps the earlier handler's behaviour. With a null delegate,
        // nothing runs after the hook.
        if (delegate!=null){
            delegate.uncaughtException(thread, ex);
        }
    }

    private void handleCrash(Thread thread, Throwable ex) {
       if (isPatchCrash(ex)){
           onPatchCrash(thread,ex);
       }
    }

    private boolean isPatchCrash(Throwable ex) {
        if (ex==null){
            return false;
        }
        StackTraceElement[] stackTrace = ex.getStackTrace();
        // A crash counts as patch-related when its message contains the
        // IncompatibleClassChangeError text. It also counts when any frame's class name ends in
        // "_CF" or starts with the AndFix manager class name. Only the top-level throwable is
        // examined, not its causes.
        if (ex.getMessage()!=null&&ex.getMessage().contains(
                "java.lang.IncompatibleClassChangeError: interface not implemented")){
            return true;
        }
        for (StackTraceElement element : stackTrace){
            String className = element.getClassName();
            if (className.endsWith("_CF")
                    ||className.startsWith("com.alipay.euler.andfix.AndFixManager")){
                return true;
            }
        }
        return false;
    }

    protected abstract void onPatchCrash(Thread thread, Throwable ex);

}
