/*
 * Receives the outcome of RealCall.enqueue: exactly one of the two methods runs for each enqueued
 * call.
 */
package com.lorvonix.lib.network.core;

/** Result of an enqueued {@link Call}, delivered on the main thread. */
public interface Callback<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
