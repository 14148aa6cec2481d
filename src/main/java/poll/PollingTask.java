/*
 * The worker thread alone runs the queries and sleeps between them, and results are handed over
 * through a Handler on the main looper. The volatile stopped flag is shared by stop(), the worker
 * loop and both checks in deliver, so a stopped poll never reaches the callback. A task starts at
 * most once: start() does nothing once the worker exists, even after the poll has ended.
 */
package poll;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs a query on a worker thread every {@code interval} ms until the finish checker accepts a
 * result or {@code timeout} ms have passed, then hands the last result to the callback on the
 * main thread. An exception from the query ends the poll with onFailed. stop() ends it silently.
 */
public class PollingTask<T> {

    public interface FinishChecker<T> {
        boolean isFinished(T result);
    }

    private final Callable<T> query;
    private final long interval;
    private final long timeout;
    private final StatusPoller.Callback<T> callback;
    /**
     * Posting to the main looper means the callback always runs on the main thread, whichever
     * thread polls.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FinishChecker<T> finishChecker;
    /**
     * Declared volatile because stop() writes it from the caller's thread while the worker and the
     * posted runnable read it.
     */
    private volatile boolean stopped;
    private Thread worker;

    public PollingTask(Callable<T> query, long interval, long timeout, StatusPoller.Callback<T> callback) {
        this.query = query;
        this.interval = interval;
        this.timeout = timeout;
        this.callback = callback;
    }

    /**
     * Set this before start(), because the worker reads it without locking. Without a checker, the
     * poll ends after one query.
     */
    public void setFinishChecker(FinishChecker<T> finishChecker) {
        this.finishChecker = finishChecker;
    }

    public synchronized void start() {
        // This check runs under the lock, so repeated start() calls never spawn a second worker.
        if (worker != null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, "PollingTask");
        worker.start();
    }

    public void stop() {
        stopped = true;
        Thread t = worker;
        if (t != null) {
            // The interrupt wakes the worker from Thread.sleep at once instead of letting it wait
            // out the interval.
            t.interrupt();
        }
    }

    void poll() {
        // Example: interval 2000 and timeout 5000 give queries at about 0, 2000 and 4000 ms. At
        // 4000, 4000 plus 2000 passes the deadline, so the third result is delivered without
        // another sleep.
        long deadline = System.currentTimeMillis() + timeout;
        T result = null;
        try {
            while (!stopped) {
                result = query.call();
                // Adding interval to the current time stops the loop when the next query would
                // fall after the deadline, rather than sleeping past it.
                if (finishChecker == null || finishChecker.isFinished(result)
                        || System.currentTimeMillis() + interval > deadline) {
                    break;
                }
                Thread.sleep(interval);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the poll without any callback.
            return;
        } catch (Exception e) {
            // Any other exception reports failure, but if stop() was already called, deliver drops
            // it because stopped is set.
            deliver(null, true);
            return;
        }
        deliver(result, false);
    }

    private void deliver(final T result, final boolean failed) {
        // The first check skips posting once stopped, or when there is no callback.
        if (stopped || callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, because stop() may run between posting and
                // running.
                if (stopped) {
                    return;
                }
                if (failed) {
                    callback.onFailed();
                } else {
                    callback.onResult(result);
                }
            }
        });
    }
}
