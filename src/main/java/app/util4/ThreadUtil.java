/*
 * Shared background execution: a lazily created pool of eight threads for Task results, one
 * single-thread executor per string key for ordered work, and a main-thread Handler for delivery.
 * A Task runs its supplier on the pool through SupplyRunnable, and DeliverRunnable hands the value
 * to the callback on the main thread. executeSerial routes submissions for a key through the main
 * thread, so work posted from any thread reaches the key's executor in main-thread order.
 */
package app.util4;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
    private static final int POOL_SIZE = 8;
    private static ExecutorService fixedPool;
    private static Map<String, ExecutorService> serialExecutors;
    static Handler mainHandler = new Handler(Looper.getMainLooper());


    public static ExecutorService getFixedPool() {
        if (fixedPool == null) {
            fixedPool = Executors.newFixedThreadPool(POOL_SIZE);
        }
        return fixedPool;
    }

    /**
     * Synchronized so concurrent requests for one key share one executor; entries are never
     * removed here, so each distinct key keeps its executor.
     */
    public static synchronized ExecutorService getSerialExecutor(String key) {
        if(serialExecutors == null){
            serialExecutors = new HashMap<>();
        }
        ExecutorService executor = serialExecutors.get(key);
        if(executor == null){
            executor = Executors.newSingleThreadExecutor();
            serialExecutors.put(key,executor);
        }
        return executor;
    }

    public static Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }

    public static <T> Task<T> newTask(Supplier<T> supplier){
        Task<T> task = new Task<T>();
        task.setSupplier(supplier);
        return task;
    }

    public interface Supplier<T> {
        T get();
    }

    public static class Task<T> {
        Supplier<T> supplier;

        public void setSupplier(Supplier<T> supplier) {
            this.supplier = supplier;
        }

        public Supplier<T> getSupplier() {
            return supplier;
        }

        public  void execute(Callback<T> callback){
            // Each call submits a new run, so executing twice computes the supplier twice.
            getFixedPool().execute(new SupplyRunnable<T>(this,callback));
        }
    }

    public interface Callback<T>{
        void onResult(T t);
    }

    public static void executeSerial(String key, Runnable runnable) {
        // Decides by thread name rather than Looper; off the main thread, the key lookup and
        // submission are deferred through a SerialRunnable on the main handler.
        if("main".equals(Thread.currentThread().getName())){
            getSerialExecutor(key).execute(runnable);
        }else{
            mainHandler.post(new SerialRunnable(key, runnable));
        }
    }
}
