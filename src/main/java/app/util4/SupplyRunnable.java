/*
 * Runs a Task's supplier on a pool thread and posts the value to the main thread, where
 * DeliverRunnable passes it to the callback.
 */
package app.util4;

class SupplyRunnable<T> implements Runnable {
        final ThreadUtil.Task<T> task;
        final ThreadUtil.Callback<T> callback;

        SupplyRunnable(ThreadUtil.Task<T> task, ThreadUtil.Callback<T> callback) {
            this.task = task;
            this.callback = callback;
        }

        @Override
        public void run() {
            // An exception thrown by the supplier escapes here, and then the callback is not
            // invoked.
            T t = task.supplier.get();
            ThreadUtil.mainHandler.post(new DeliverRunnable(this, t));
        }
    }
