/*
 * Follows Retrofit's call contract: a call runs once, either synchronously or queued with a
 * callback. It can be cancelled, and cloning it gives a call that runs the same request again.
 */
package com.lorvonix.lib.network.core;

import java.io.IOException;

import okhttp3.Request;

/** A service call: the project's own form of retrofit2.Call, answering with {@link Response}. */
public interface Call<T> extends Cloneable {

    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    Call<T> clone();

    Request request();
}
