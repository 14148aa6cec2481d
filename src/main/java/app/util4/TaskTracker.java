/*
 * Tracks one task's start and stop times and reports the elapsed milliseconds to a listener. start
 * works from INIT or RUNNING and records the start time; stop works only while RUNNING, moves to
 * TERMINATED for good, then notifies the listener and logs the duration.
 */
package app.util4;

import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 用来追踪某个任务的开始结束时间的。
 */
public class TaskTracker {
    private final String TAG = TaskTracker.class.getSimpleName();
    private static int instanceCount = 0;

    private Listener listener;
    private String name;
    private State state;
    private long startNanos;
    private long endNanos;

    public TaskTracker() {
        // An unnamed tracker takes the next counter value as its name, e.g. the third one created
        // is named "2".
        this(String.format(Locale.CHINA, "%d", instanceCount++));
    }

    public TaskTracker(String name) {
        this.name = name;
        this.state = State.INIT;
    }

    public boolean start(Listener listener) {
        // Calling again while RUNNING restarts timing and replaces the listener; only TERMINATED
        // refuses.
        if (state != State.TERMINATED) {
            LogUtil.i(TAG, String.format("Task[%s] %s", name, "started!"));
            startNanos = System.nanoTime();
            this.listener = listener;
            state = State.RUNNING;
            return true;
        }

        return false;
    }

    public boolean stop() {
        // Stopping before start, or a second time, returns false without notifying anyone.
        if (state == State.TERMINATED || state == State.INIT) {
            return false;
        }

        // State changes before the listener runs, so a listener that calls stop() gets false.
        state = State.TERMINATED;
        endNanos = System.nanoTime();
        if (listener != null) {
            listener.onFinished(elapsedMillis());
        }

        LogUtil.i(TAG, String.format(Locale.CHINA, "Task[%s] %s with time [%d] in millisecond!", name, "ended!", elapsedMillis()));
        return true;
    }

    private long elapsedMillis() {
        // Zero means unset, so a missing stamp gives 0 instead of a meaningless difference.
        if (startNanos == 0 || endNanos == 0) {
            return 0;
        }

        // toMillis truncates, e.g. 1,999,999 ns gives 1 ms.
        return TimeUnit.NANOSECONDS.toMillis(endNanos - startNanos);
    }

    enum State {
        INIT, RUNNING, TERMINATED
    }

    public interface Listener {
        /**
         * @param millis the time elapsed in millisecond.
         */
        void onFinished(long millis);
    }
}
