/*
 * Runs a background job off the main thread and then, back on the main thread, tears down optional
 * UI and routes any failure through global handlers before handing the result to the subclass.
 * doInBackground stores a thrown exception in the shared exception field instead of letting it
 * escape. onPostExecute then works in a fixed order: dismiss the dialog, play the sound, show the
 * fail toast, run the global and blocking handlers, and call doPostJob. Exceptions from doPostJob
 * go to DefaultExceptionHandler, and whatever it rethrows ends in dealUnhandledException. The
 * activity is held weakly so a finished task does not keep it alive.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.asynctask;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.impl.DefaultExceptionHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.impl.GlobalExceptionBlockHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmProgressDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.SoundUtil;

import java.lang.ref.WeakReference;

/**
 * 可显示加载框和失败提示并统一处理异常的异步线程<br >
 * Activity以弱引用持有<br >
 *
 */
public abstract class LoadableAsyncTask<Params, Progress, Result> extends ParallelAsyncTask<Params, Progress, Result> {

    private int loadingTip;
    private boolean flagShowProgress = true;
    /**
     * String resource used as a format string whose one argument is the exception message, or an
     * empty string when there is none.
     */
    private int failTip;
    private boolean flagShowFailToast = false;
    private boolean flagPlayFinishSound = false;

    /**
     * Written on the background thread by doInBackground or by subclasses through setException;
     * read and possibly replaced on the main thread in onPostExecute.
     */
    protected Exception exception;

    private YmmProgressDialog dialog;
    private WeakReference<Activity> activity;

    public LoadableAsyncTask(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // Overrides the field initialiser, so this constructor shows no dialog, toast or sound and
        // leaves both tip ids at 0.
        flagShowFailToast = false;
        flagShowProgress = false;
        flagPlayFinishSound = false;
    }

    public LoadableAsyncTask(Activity activity, int loadingTip, int failTip, boolean flagShowFailToast, boolean flagShowProgress, boolean flagPlayFinishSound) {
        this.activity = new WeakReference<>(activity);
        this.loadingTip = loadingTip;
        this.failTip = failTip;
        this.flagShowFailToast = flagShowFailToast;
        this.flagShowProgress = flagShowProgress;
        this.flagPlayFinishSound = flagPlayFinishSound;
    }

    @Nullable
    protected Activity getContext() {
        return activity.get();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (flagShowProgress && !activity.get().isFinishing()) {
            dialog = new YmmProgressDialog(activity.get());
            dialog.show();
        }
    }

    @Override
    protected Result doInBackground(Params... params) {
        try {
            return doBackgroundJob();
        } catch (Exception e) {
            exception = e;
            // A null result with a non-null exception is how doPostJob learns the job failed.
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        boolean flagContinueDoPostExecute = true;

        try {
            super.onPostExecute(result);
        } catch (Exception e) {
            // An exception from the background job takes priority; a failure in the superclass
            // hook is kept only when there was none.
            if (exception == null) {
                exception = e;
            }
        }

        if (flagShowProgress) {
            // 关闭加载框失败时忽略
            try {
                // dialog stays null when onPreExecute found the activity finishing; the exception
                // that follows is swallowed here.
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (flagPlayFinishSound) {
            SoundUtil.playFinishSound(activity.get(), R.raw.voice);
        }

        if (flagShowFailToast && (exception != null)) {
            String exceptionInfo = TextUtils.isEmpty(exception.getMessage()) ? "" : exception.getMessage();

            Activity context = activity.get();
            if (context != null) {
                // For a failTip like "Failed: %s" and the message "timeout", the toast reads
                // "Failed: timeout"; with no message it reads "Failed: ".
                Toast.makeText(context, context.getString(failTip, exceptionInfo), Toast.LENGTH_LONG).show();
            }
        }

        if (exception != null) {
            try {
                // A handler that throws replaces the pending exception, so the blocking check and
                // doPostJob see the replacement.
                GlobalExceptionBlockHandler.handleException(exception);
            } catch (Exception e) {
                exception = e;
            }

            try {
                // Without a live activity the blocking check is skipped and doPostJob still runs.
                if (activity != null && activity.get() != null) {
                    // 返回false时不再执行doPostJob
                    flagContinueDoPostExecute = GlobalExceptionBlockHandler.handleBlockExp(activity.get().getApplicationContext(), exception);
                }
            } catch (Exception e) {
                exception = e;
            }
        }

        if (flagContinueDoPostExecute) {
            try {
                doPostJob(exception, result);
            } catch (Exception e) {
                try {
                    // Known types become user messages; types it does not recognise are rethrown
                    // and reach dealUnhandledException.
                    new DefaultExceptionHandler(activity.get()).handleException(e);
                } catch (Exception exp) {
                    exp.printStackTrace();
                    dealUnhandledException(exp);
                }
            }
        }
    }

    protected abstract Result doBackgroundJob() throws Exception;

    protected abstract void doPostJob(Exception e, Result backgroundResult) throws Exception;

    protected abstract void dealUnhandledException(Exception e);

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    /**
     * 默认是可以取消的
     */
    private boolean isDialogCancelable = true;

    /**
     * @param cancelable
     * @see #isDialogCancelable,Because this field is private ,so should add a method
     * to set the value of the field
     */
    public void setDialogCancelable(boolean cancelable) {
        this.isDialogCancelable = cancelable;
    }

}
