/*
 * Generic asynchronous outcome callback: onSuccess carries the value and onError carries the
 * failure.
 */
package app.evrolix;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(Throwable err);
}
