/*
 * Runs on the main thread after ThreadUtil.executeSerial posts it, then queues the task on the
 * single-thread executor for its key.
 */
package app.util4;

final class SerialRunnable implements Runnable {
    final String key;
    final Runnable task;

    SerialRunnable(String key, Runnable task) {
        this.key = key;
        this.task = task;
    }

    @Override
    public void run() {
        ThreadUtil.getSerialExecutor(key).execute(task);
    }
}
