package app.async;

/**
 * Posted to a Handler by TaskRunner so that onError runs on the Looper thread that called execute,
 * with the runner's task and the error.
 */
class ErrorNotifier implements Runnable {
    final BackgroundTask.TaskRunner runner;
    final Throwable error;

    ErrorNotifier(BackgroundTask.TaskRunner runner, Throwable error) {
        this.runner = runner;
        this.error = error;
    }

    @Override
    public void run() {
        runner.callback.onError(runner.task, error);
    }
}
