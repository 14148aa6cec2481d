package com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask;

import android.app.Activity;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

/**
 * 系统默认的可加载的固定loading提示文字的异步线程
 *
 */
public abstract class DefaultLoadableAsyncTask<Params, Progress, Result> extends LoadableAsyncTask<Params, Progress, Result> {

    /**
     * Fixed loading text, failTip 0, no fail toast, progress dialog on, no finish sound. failTip 0
     * is never read because the fail toast is off.
     */
    public DefaultLoadableAsyncTask(Activity context) {

        super(context, R.string.loading, 0, false, true, false);

    }


    /**
     * Creates a new AsyncTask.
     *
     * @param activity           The Activity that creates the task. Must not be null.
     * @param loadingTip
     * @param failTip
     * @param flagShowFailToast
     * @param flagShowProgress
     * @param flagPlayFinishSound
     */
    public DefaultLoadableAsyncTask(Activity activity, int loadingTip, int failTip, boolean flagShowFailToast, boolean flagShowProgress, boolean flagPlayFinishSound) {
        super(activity, loadingTip, failTip, flagShowFailToast, flagShowProgress, flagPlayFinishSound);
    }

}
