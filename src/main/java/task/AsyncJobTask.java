/*
 * Each execute() builds a fresh AsyncTask, so one job object can be run again. The background
 * exception is stored in that task's own field and read once the background work has ended, when
 * AsyncTask switches to the main thread.
 */
package task;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs doBackgroudJob off the main thread, then hands its result, or the exception it threw, to
 * doPostJob on the main thread. An exception from doPostJob goes to dealUnhandleException.
 */
public abstract class AsyncJobTask<T> {
    protected final Context context;

    public AsyncJobTask(Context context) {
        this.context = context;
    }

    protected abstract T doBackgroudJob() throws Exception;

    protected abstract void doPostJob(Exception e, T result) throws Exception;

    protected abstract void dealUnhandleException(Exception e);

    public void execute() {
        new AsyncTask<Void, Void, T>() {
            private Exception error;

            @Override
            protected T doInBackground(Void... params) {
                try {
                    return doBackgroudJob();
                } catch (Exception e) {
                    // On failure, doPostJob gets the exception and a null result. On success the
                    // exception is null, and the result may be null too if doBackgroudJob returned
                    // null.
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(T result) {
                try {
                    doPostJob(error, result);
                } catch (Exception e) {
                    dealUnhandleException(e);
                }
            }
        }.execute();
    }
}
