/*
 * Wraps a Callback so a ResultCallback runs on a worker thread before the response is passed on to
 * the wrapped callback.
 */
package app.preload;

import android.os.Handler;
import android.os.Looper;

import common.callback.ResultCallback;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundCallback<T> implements Callback<T> {
    Callback<T> delegate;
    ResultCallback<T> listener;
    Handler handler;
    /**
     * Static, so every BackgroundCallback shares one worker thread, and listeners from different
     * requests run one at a time in submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public BackgroundCallback(Callback<T> delegate, ResultCallback<T> listener) {
        this.delegate = delegate;
        this.listener = listener;

        // Bound to the constructing thread's Looper, or to the main Looper when that thread has
        // none; ResultDeliveryTask posts the delegate call here.
        Looper looper = Looper.myLooper();
        handler = new Handler(looper == null ? Looper.getMainLooper(): looper);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Error responses, null bodies or a null listener skip the worker and reach the delegate
        // directly on the network callback thread.
        if (listener != null && response.isSuccessful() && response.body() != null) {
            executor.execute(new ResultDeliveryTask(this, response, call));
        } else if (delegate != null) {
            delegate.onResponse(call, response);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (delegate != null) {
            delegate.onFailure(call, t);
        }
    }
}
