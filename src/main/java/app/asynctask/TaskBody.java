/*
 * Runs the caller's call as the task body; on an exception it stores it in the inherited error
 * field and returns null, so ResultListener can tell failure from a null result.
 */
package app.asynctask;

final class TaskBody<T> extends RequestExecutor.ResultHolder<T> {
    final RequestExecutor.ResultCallback<T> callback;

    TaskBody(RequestExecutor.ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public T get() {
        try {
            return callback.call();
        } catch (Exception e) {
            setError(e);
            return null;
        }
    }
}
