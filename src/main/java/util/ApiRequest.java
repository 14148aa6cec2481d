/*
 * Holds a factory of calls instead of a ready call, so nothing goes out until callback runs.
 */
package util;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;

/**
 * One server call of the older screens: request(api) names the call, callback(cb) sends it and
 * hands the answer to cb on the main thread.
 */
public class ApiRequest<T> {

    /** Builds the call to send. */
    public interface Api<T> {
        Call<T> call();
    }

    private final Api<T> api;

    private ApiRequest(Api<T> api) {
        this.api = api;
    }

    public static <T> ApiRequest<T> request(Api<T> api) {
        return new ApiRequest<T>(api);
    }

    public void callback(Callback<T> callback) {
        // A fresh Call is built on every callback, so one ApiRequest can be sent more than once.
        api.call().enqueue(callback);
    }
}
