package com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask;

import android.app.Activity;

/**
 * Base for tasks that take no parameters and report no progress, only a typed result.
 */
public abstract class PostGetTask<Result> extends LoadableAsyncTask<Void, Void, Result> {

    /**
     * Creates a new AsyncTask.
     *
     * @param activity
     * @param loadingTip
     * @param failTip
     * @param flagShowFailToast
     * @param flagShowProgress
     * @param flagPlayFinishSound
     */
    public PostGetTask(Activity activity, int loadingTip, int failTip, boolean flagShowFailToast, boolean flagShowProgress,
                       boolean flagPlayFinishSound) {
        super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress, flagPlayFinishSound);
    }

    public PostGetTask(Activity activity) {
        // Uses the single-argument base constructor, so no dialog, fail toast or finish sound is
        // shown.
        super(activity);
    }

}
