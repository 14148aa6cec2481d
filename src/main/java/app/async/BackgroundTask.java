/*
 * Runs compute() on a caller-supplied executor and delivers its result or thrown error to a
 * callback. execute captures the calling thread's Looper, and TaskRunner posts SuccessNotifier or
 * ErrorNotifier to a Handler on it. The callback therefore runs on the calling thread, or directly
 * on the executor thread when the caller has no Looper.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;

/**
 * 后台任务，最终返回值是在本任务所在线程回调，如果无消息循环则回调的线程和任务所在线程一致
 *
 * @param <T> 结果类型
 */
public abstract class BackgroundTask<T> {

    /**
     * 执行任务
     */
    public void execute(ExecutorService executor, TaskCallback<? super T> callback) {
        Looper looper = Looper.myLooper();
        // Null on threads without a message loop, such as plain worker threads; TaskRunner then
        // invokes the callback inline.
        Handler handler = looper != null ? new Handler(looper) : null;
        Runnable runner = new TaskRunner<T>(handler, this, callback);
        executor.execute(runner);
    }

    /**
     * 计算结果的方法，该方法调用是异步的
     *
     * @return 结果
     */
    public abstract T compute() throws Throwable;

    static class TaskRunner<T> implements Runnable {
        private Handler handler;
        BackgroundTask<T> task;
        TaskCallback<? super T> callback;

        public TaskRunner(Handler handler, BackgroundTask<T> task, TaskCallback<? super T> callback) {
            this.handler = handler;
            this.task = task;
            this.callback = callback;
        }

        @Override
        public void run() {
            // Any Throwable from compute goes to onError. With no Handler, a Throwable thrown by
            // onSuccess itself is also caught here and reported through onError.
            try {
                T result = task.compute();
                // A null callback is allowed: the task still runs, and its result or error is
                // dropped.
                if (callback != null) {
                    if (handler != null) {
                        handler.post(new SuccessNotifier(this, result));
                    } else {
                        callback.onSuccess(task, result);
                    }
                }
            } catch (Throwable e) {
                if (callback != null) {
                    if (handler != null) {
                        handler.post(new ErrorNotifier(this, e));
                    } else {
                        callback.onError(task, e);
                    }
                }
            }
        }
    }

    public interface TaskCallback<T> {
        /**
         * 请求成功后回调该方法
         *
         * @param task   执行请求的任务对象
         * @param result 返回的结果对象
         */
        void onSuccess(BackgroundTask task, T result);

        /**
         * 请求出错后回调该方法
         *
         * @param task  执行请求的任务对象
         * @param error 出现的异常
         */
        void onError(BackgroundTask task, Throwable error);
    }
}
