/*
 * Runs work off the main thread, either on a shared pool of five threads or on single-thread
 * executors kept per string key. A Handler on the main Looper carries results back. call wraps an
 * IPrepare in a MyCompose, whose post runs prepare on the pool and then the IAction on the main
 * thread. switchTo routes a task to a keyed executor.
 */
package com.lorvonix.lib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理工具类
 */
public class ThreadPoolUtils {
    private static ExecutorService mThreadPool;
    private static final int POOL_SIZE = 5;// 线程池大小
    private static Map<String, ExecutorService> mExecutorMap;
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 执行任务
     */
    public static void executeNewTask(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    public static ExecutorService getExecutor() {
        if (mThreadPool == null) {
            // The pool is created on first use and reused for every later task.
            mThreadPool = Executors.newFixedThreadPool(POOL_SIZE);
        }
        return mThreadPool;
    }

    /**
     * Each key gets its own single-thread executor, created on first request, so tasks under one
     * key run one at a time in submission order.
     */
    public synchronized static ExecutorService getSingleExecutor(String key) {
        if (mExecutorMap == null) {
            mExecutorMap = new HashMap<>();
        }
        ExecutorService service = mExecutorMap.get(key);
        if (service == null) {
            service = Executors.newSingleThreadExecutor();
            mExecutorMap.put(key, service);
        }
        return service;
    }

    public static void singleExecuteNewTask(String key, Runnable runnable) {
        getSingleExecutor(key).execute(runnable);
    }

    public static Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }


    public static <T> MyCompose<T> call(IPrepare<T> prepare) {
        MyCompose<T> compose = new MyCompose<>();
        compose.prepare(prepare);
        return compose;
    }

    public interface IAction<T> {
        void action(T t);
    }

    public static class MyCompose<T> {
        IPrepare<T> mPrepare;

        public void prepare(IPrepare<T> prepare) {
            mPrepare = prepare;
        }

        public IPrepare<T> getPrepare() {
            return mPrepare;
        }

        public void post(IAction<T> action) {
            getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // prepare runs on a pool thread, and its result is then posted to the main
                    // thread, where the action runs.
                    final T t = mPrepare.prepare();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            action.action(t);
                        }
                    });
                }
            });
        }

    }

    public interface IPrepare<T> {
        T prepare();
    }

    public static void switchTo(String key, final Runnable runnable) {
        // The current thread is recognised by its name "main"; from any other thread the
        // submission is first posted to the main thread, so it happens after work already queued
        // there.
        if ("main".equals(Thread.currentThread().getName())) {
            getSingleExecutor(key).execute(runnable);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getSingleExecutor(key).execute(runnable);
                }
            });
        }
    }


}
