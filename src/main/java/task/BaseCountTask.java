/*
 * doInBackground ignores its params and runs doTask on a worker thread, and onPostExecute receives
 * the Integer on the main thread. A failure takes two paths: onError is posted with runOnUiThread
 * from the worker, and -1 carries on to onPostExecute. A doTask that itself returns -1 therefore
 * looks the same to beforeResult and onResult.
 */
package task;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * A screen's background job with an int result (0: success), started with execute() on a raw
 * AsyncTask reference (hence Object parameters): doTask runs off the main thread; on
 * the main thread beforeResult and then onResult get the result, or -1 after onError when doTask
 * threw. Nothing is delivered once the screen is finishing.
 */
public abstract class BaseCountTask extends AsyncTask<Object, Void, Integer> {
    protected final Activity activity;

    public BaseCountTask(Activity activity) {
        this.activity = activity;
    }

    protected abstract int doTask() throws Exception;

    protected abstract void beforeResult(Integer result);

    protected abstract void onResult(Integer result);

    protected abstract void onError(Exception e);

    @Override
    protected Integer doInBackground(Object... params) {
        try {
            return doTask();
        } catch (final Exception e) {
            // This is not gated by isFinishing, so onError can still run after the screen has
            // begun finishing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onError(e);
                }
            });
            return -1;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (activity.isFinishing()) {
            return;
        }
        beforeResult(result);
        onResult(result);
    }
}
