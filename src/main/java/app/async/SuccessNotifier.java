package app.async;

/**
 * Posted to a Handler by TaskRunner so that onSuccess runs on the Looper thread that called
 * execute, with the computed result.
 */
class SuccessNotifier implements Runnable {
    final BackgroundTask.TaskRunner runner;
    final Object result;

    SuccessNotifier(BackgroundTask.TaskRunner runner, Object result) {
        this.runner = runner;
        this.result = result;
    }

    @Override
    public void run() {
        runner.callback.onSuccess(runner.task, result);
    }
}
