/*
 * Exposes a retrofit2.Call through this package's Call. Execution, cancellation, cloning and the
 * request are forwarded to the delegate, and each retrofit2.Response is wrapped in Response.
 * Enqueued results pass through runInCallbackThread before the caller's Callback sees them, and
 * the Callback receives this wrapper, never the delegate.
 */
package com.lorvonix.lib.network.core;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Request;

/** {@link Call} over a retrofit2.Call; callbacks run on the main thread. */
public class RealCall<T> implements Call<T> {

    private final retrofit2.Call<T> delegate;

    public RealCall(retrofit2.Call<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public Response<T> execute() throws IOException {
        return new Response<>(delegate.execute());
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        delegate.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> call, final retrofit2.Response<T> response) {
                // Retrofit may deliver on its own executor, so delivery is routed through the main
                // looper either way.
                runInCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(RealCall.this, new Response<>(response));
                    }
                });
            }

            @Override
            public void onFailure(retrofit2.Call<T> call, final Throwable t) {
                runInCallbackThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(RealCall.this, t);
                    }
                });
            }
        });
    }

    /**
     * Runs inline when already on the main looper. Otherwise it posts, so the runnable runs after
     * whatever is already queued there. Subclasses may override this to choose another thread.
     */
    protected void runInCallbackThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public Call<T> clone() {
        // Returns a fresh wrapper over a cloned delegate, so the copy can run even after this call
        // was executed.
        return new RealCall<>(delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }
}
