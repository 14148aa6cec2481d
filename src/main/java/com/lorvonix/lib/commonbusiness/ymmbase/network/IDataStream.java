/*
 * Receives a call's outcome: data, an error, and a completion signal.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

public interface IDataStream<T> {

    void onPostData(T data);

    void onPostError(Throwable throwable);

    void onPostComplete();
}
