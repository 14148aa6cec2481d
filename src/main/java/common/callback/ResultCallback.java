/*
 * Generic single-method callback that receives one value of type T.
 */
package common.callback;

public interface ResultCallback<T> {
    void accept(T t);
}
