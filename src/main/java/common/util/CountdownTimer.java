/*
 * Counts down whole seconds on a Handler. A tick message reposts itself every 50 ms, recomputes
 * the remaining seconds from wall-clock time, and notifies the listener only when that number
 * changes. Reaching zero or calling stop posts a finish message, which notifies the listener and
 * then clears the handler. A null handler is what marks the timer as idle.
 */
package common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 倒计时工具类
 */
public class CountdownTimer {
    private static final int MSG_TICK = 101;
    private static final int MSG_FINISH = 102;

    /**
     * Non-null while a countdown runs; start does nothing until the finish message clears it.
     */
    private Handler handler;
    private int total;
    private int remaining;
    private long startTime;

    private CountdownListener listener;

    public void start(CountdownListener listener, int durationSeconds) {
        // A second start while running is ignored, so the first listener and duration stay in
        // effect.
        if (handler == null) {
            // Uses the calling thread's looper when it has one, so callbacks arrive on that
            // thread; otherwise the main looper is used.
            if (Looper.myLooper() != null) {
                handler = new TickHandler(Looper.myLooper());
            } else {
                handler = new TickHandler(Looper.getMainLooper());
            }

            this.listener = listener;
            this.total = durationSeconds;
            this.remaining = durationSeconds;
            this.startTime = System.currentTimeMillis();

            // The first tick runs right away; remaining already equals total then, so onTick fires
            // only once a full second has passed.
            handler.sendEmptyMessage(MSG_TICK);
        }
    }

    public void stop() {
        if (handler != null) {
            // Finish is queued rather than run at once, so isRunning stays true until the handler
            // processes it.
            handler.sendEmptyMessage(MSG_FINISH);
        }
    }

    public int getRemaining() {
        // -1 means not running; while running this is the last whole-second value a tick recorded.
        return isRunning() ? remaining : -1;
    }

    public boolean isRunning() {
        return handler != null;
    }

    private class TickHandler extends Handler {

        public TickHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_TICK:
                    // Based on elapsed wall time, not the tick count, so late ticks do not drift;
                    // e.g. a total of 10 with 3.4 s elapsed gives 10 - 3 = 7.
                    int remain = total - (int) ((System.currentTimeMillis() - startTime) / 1000);
                    if (remain <= 0) {
                        remain = 0;
                        sendEmptyMessage(MSG_FINISH);
                    } else {
                        // Polling every 50 ms lets a change of second be seen within about 50 ms.
                        sendEmptyMessageDelayed(MSG_TICK, 50);
                    }
                    // The final 0 is reported here before the already-queued finish message
                    // reaches onFinish.
                    if (remaining != remain) {
                        remaining = remain;
                        if (listener != null) {
                            listener.onTick(CountdownTimer.this, remaining);
                        }
                    }
                    break;

                case MSG_FINISH:
                    if (listener != null) {
                        listener.onFinish(CountdownTimer.this);
                    }
                    // Cleared only after onFinish returns, so a start call made inside onFinish is
                    // ignored.
                    handler = null;
                    listener = null;
                    break;
            }
        }
    }

    public interface CountdownListener {
        void onTick(CountdownTimer timer, int remaining);

        void onFinish(CountdownTimer timer);
    }
}
