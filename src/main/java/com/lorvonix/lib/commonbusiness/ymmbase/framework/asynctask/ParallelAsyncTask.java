/*
 * Lets tasks run concurrently on the ThreadPoolUtils executor and lets outside code publish
 * progress.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask;

import android.os.AsyncTask;

import com.lorvonix.lib.util.ThreadPoolUtils;

/** An AsyncTask that runs on the shared thread pool instead of the serial executor. */
public abstract class ParallelAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        // As with any AsyncTask this is a main-thread call, and a second call on the same task
        // throws IllegalStateException.
        return executeOnExecutor(ThreadPoolUtils.getExecutor(), params);
    }

    /** publishProgress for callers outside the task's class (progress listeners). */
    @SafeVarargs
    public final void postProgress(Progress... values) {
        publishProgress(values);
    }
}
