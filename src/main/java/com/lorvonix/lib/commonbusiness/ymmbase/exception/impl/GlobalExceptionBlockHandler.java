/*
 * Keeps one app-wide ExceptionHandler in a volatile field, so a handler set on any thread is seen
 * by all tasks.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.impl;

import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.ExceptionHandler;

/**
 * App-wide hook every {@code LoadableAsyncTask} passes its failure through before its own handling.
 * The app may install a handler; without one, failures pass on unchanged and tasks go on.
 */
public final class GlobalExceptionBlockHandler {

    private static volatile ExceptionHandler sHandler;

    private GlobalExceptionBlockHandler() {
    }

    public static void setHandler(ExceptionHandler handler) {
        sHandler = handler;
    }

    public static void handleException(Exception e) throws Exception {
        if (sHandler != null) {
            // Whatever the handler throws propagates to the task.
            sHandler.handleException(e);
        }
    }

    /** @return false to stop the task's own post-processing */
    public static boolean handleBlockExp(Context context, Exception e) throws Exception {
        // Without a handler this returns true, so the task's own processing goes on.
        return sHandler == null || sHandler.handleBlockException(e);
    }
}
