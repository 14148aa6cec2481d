/*
 * Measures how long a feature takes, either as a plain tagged timer or as a dependency-based timer
 * that reports once every watched object has signalled completion. watch records category, action
 * and the objects to wait for; end stamps startTime; each onTaskDone removes one object, and when
 * the list empties the time since end is sent through EventReporter and, if enabled, posted as a
 * TimeEvent on EventBus. TimedTask is separate and only logs one Runnable's run time.
 */
package app.util4;

import com.fentadex.logistics.common.utils.event.EventBus;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import app.logging.EventReporter;

/**
 * <p>用于功能性能计时的工具类</p>
 * <p>使用{@link Timer#watch(String, String, Object...)} 设定分类和行为，后面的可变参数是需要等待完成的对象，和{@link Timer#onTaskDone(Object)} 配套使用；
 * 所有对象完成后上报耗时。</p>
 * <p>也可以直接使用{@link PerfTimer#newTimer()},这样只是用于计算时间差</p>
 */
public class PerfTimer {

    /**
     * @return 以随机UUID为标识的计时器
     */
    public static Timer newTimer() {
        // A random UUID gives a distinct tag when the caller has no name to supply.
        String tag = UUID.randomUUID().toString();
        return newTimer(tag);
    }

    /**
     * @param tag 唯一标识这一次的计时
     * @return 返回一个计时器
     */
    public static Timer newTimer(String tag) {
        Timer timer = new Timer();
        timer.tag = tag;
        return timer;
    }

    /**
     * 创建一个任务，调用{@link TimedTask#runTimed()}时会统计其执行时间
     */
    public static TimedTask createTimedTask(String name, Runnable runnable) {
        return new TimedTask(name, runnable);
    }

    /**
     * 执行Runnable并打印耗时
     */
    public static class TimedTask {
        private Runnable mRunnable;
        private String mName;

        public TimedTask(String name, Runnable runnable) {
            mRunnable = runnable;
            mName = name;
        }

        public void runTimed(){
            if (mRunnable != null) {
                // A null runnable is skipped entirely, logging nothing.
                long startTime = System.currentTimeMillis();
                mRunnable.run();
                long endTime = System.currentTimeMillis();
                LogUtil.i("TimeCalculate", mName + ": " + (endTime - startTime) + "ms");
            }
        }
    }

    /**
     * 计时结果事件，通过EventBus发送
     */
    public static class TimeEvent {
        public long durationMs;
        public String name;

        public TimeEvent(String name, long duration) {
            this.durationMs = duration;
            this.name = name;
        }
    }

    public static class Timer {

        public String tag;

        /**
         * 依赖项，当里面的对象都完成后，就会触发上报
         */
        private List<Object> pending = new LinkedList<Object>();

        private boolean started = false;
        private boolean ended = false;
        /**
         * Set by end(), not watch(), so a reported duration spans from end() to the last
         * onTaskDone.
         */
        public long startTime;
        /**
         * Set when the last pending object completes, letting a later end() report at once with
         * time 0.
         */
        private  boolean finished;
        /**
         * Gates only the EventBus post; the monitor report in report() is sent regardless.
         */
        private boolean reportEnabled = false;

        public boolean isStarted() {
            return started;
        }

        public boolean isEnded() {
            return ended;
        }

        private String category = "";
        private String action = "";

        /**
         * Arguments add to objects already pending instead of replacing them, and duplicates stay
         * separate entries that each need their own onTaskDone; must not be called after clear(),
         * since pending is then null.
         */
        public Timer watch(String category, String action, Object... params) {
            this.category = category;
            this.action = action;
            for (Object p : params) {
                pending.add(p);
            }
            started = true;
            return this;
        }

        public void setReportEnabled(boolean b) {
            reportEnabled = b;
        }

        /**
         * If every watched object already finished, reports immediately with time 0.
         */
        public void end() {
            ended = true;
            startTime = System.currentTimeMillis();
            if (finished) {
                report(0);
            }
        }

        public void onTaskDone(Object requester) {
            // Unknown objects, repeat calls after removal and calls after clear() are all ignored.
            if (pending == null || !pending.contains(requester)) {
                return;
            }

            pending.remove(requester);
            if (pending.size() == 0) {
                finished = true;
                // Without end(), time stays 0 and nothing is reported, but the timer still clears.
                long time = 0;
                if (isEnded() && startTime != 0) {
                    time = System.currentTimeMillis() - startTime;
                }

                // Durations of a minute or more, or negative ones from clock changes, are dropped,
                // e.g. 75000 ms is not reported.
                if (time >= 0 && time < 60 * 1000) {
                    if (isEnded()) {
                        report(time);
                    }
                }

                // pending becomes null here, so later onTaskDone calls return early.
                clear();
            }
        }

        private void report(long time) {
            // The duration goes out as the "time" parameter under the watch() category and action,
            // which default to empty strings.
            EventReporter.createMonitorBuilder()
                    .performance()
                    .category(category)
                    .action(action)
                    .param("time", time)
                    .send();

            if (reportEnabled) {
                EventBus.getInstance().post(new TimeEvent(tag, time));
            }
        }

        public void clear() {
            pending.clear();
            pending = null;
        }
    }
}
